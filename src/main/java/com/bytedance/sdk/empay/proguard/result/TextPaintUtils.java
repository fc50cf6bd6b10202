/*
 * Makes TextView glyphs bolder by switching the view's own Paint to fill-and-stroke, so an outline
 * of the given width is drawn around each filled glyph.
 */
package com.bytedance.sdk.empay.proguard.result;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 提供对字体样式的设置方法
 */
public class TextPaintUtils {

    /**
     * 设置文字描边
     *
     * @param textView  TextView
     */
    public static void applyDefaultTextStroke(TextView textView) {
        // The stroke width is in pixels, so 0.5 adds only a slight extra weight.
        applyTextStroke(textView, 0.5f);
    }

    /**
     * 设置文字描边
     *
     * @param textView    TextView
     * @param strokeWidth 描边宽度
     */
    public static void applyTextStroke(TextView textView, float strokeWidth) {

        if (textView == null) {
            return;
        }

        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(strokeWidth);
    }

}
