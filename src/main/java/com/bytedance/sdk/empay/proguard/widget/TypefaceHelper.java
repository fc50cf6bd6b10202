/*
 * Loads two font files from the app's assets on first use and caches each in a static field, so
 * later calls reuse the same Typeface. A load that throws leaves the field null, and loading is
 * tried again on the next call. The number font is applied only when a settings value equals
 * "true".
 */
package com.bytedance.sdk.empay.proguard.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

public class TypefaceHelper {
    private static Typeface dinBoldTypeface;
    private static Typeface noiseReductionTypeface;

    /**
     * Returns null when the font could not be loaded, so callers should check before use.
     */
    public static Typeface getDinBoldTypeface(Context context) {
        try {
            if (dinBoldTypeface == null) {
                dinBoldTypeface = Typeface.createFromAsset(context.getAssets(), "font/cj_pay_din_bold.ttf");
            }

        } catch (Throwable e) {
            // a font that fails to load leaves the typeface null
        }

        return dinBoldTypeface;
    }

    public static void applyNumberTypeface(Context context, TextView textView) {
        // The setting must be exactly the string "true"; any other value, or a null view, leaves
        // the view untouched.
        if (textView != null && "true".equals(CJPaySettingsManager.getInstance().getSettingsValue("cjpay_DINNextLTPro_font_show"))) {
            try {
                if (noiseReductionTypeface == null) {
                    noiseReductionTypeface = Typeface.createFromAsset(context.getAssets(), "font/cj_pay_number_noise_reduction.ttf");
                }
            } catch (Throwable e) {
                // a font that fails to load leaves the typeface null
            }

            // If loading failed, null is passed to setTypeface here.
            textView.setTypeface(noiseReductionTypeface);
        }
    }
}
