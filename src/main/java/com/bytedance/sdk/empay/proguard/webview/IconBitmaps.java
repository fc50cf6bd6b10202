/*
 * Produces title bar icons recolored to a given color string at a given size. createIcon picks the
 * close or arrow drawable. drawIcon then paints the color and keeps it only where that drawable is
 * opaque.
 */
package com.bytedance.sdk.empay.proguard.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.alralin.empay.R;

public class IconBitmaps {

    public static String arrowType = "arrow";
    public static String closeType = "close";

    private static Bitmap createArrowIcon(Context context, String color, int w, int h) {
        int resId = R.drawable.cj_pay_icon_titlebar_left_arrow;
        return drawIcon(context, color, w, h, resId);
    }

    private static Bitmap createCloseIcon(Context context, String color, int w, int h) {
        int resId = R.drawable.cj_pay_icon_titlebar_left_close;
        return drawIcon(context, color, w, h, resId);
    }

    /**
     * Fills a w by h bitmap with the color, then draws the drawable at the origin with DST_IN.
     * That mode keeps the fill's pixels weighted by the drawable's alpha, giving the drawable's
     * shape in the new color. The drawable is not scaled, so any part past w or h is cut off. Any
     * exception, such as an unparseable color string or a zero size, yields null.
     */
    private static Bitmap drawIcon(Context context, String color, int w, int h, int resId) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(color));
            RectF rectF = new RectF(0, 0, w, h);
            canvas.drawRoundRect(rectF, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Bitmap img = BitmapFactory.decodeResource(context.getResources(), resId);
            canvas.drawBitmap(img, 0, 0, paint);
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Only an exact "close" match selects the close icon; any other value, including null, gets
     * the arrow.
     */
    public static Bitmap createIcon(Context context, String iconType, String color, int w, int h) {
        if (closeType.equals(iconType)) {
            return createCloseIcon(context, color, w, h);
        }
        return createArrowIcon(context, color, w, h);
    }
}
