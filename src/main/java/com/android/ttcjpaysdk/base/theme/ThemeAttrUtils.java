/*
 * Resolves one attribute from the context's current theme into a drawable or colour and recycles
 * the TypedArray each time; an unresolved colour comes back as -1, which is opaque white.
 */
package com.android.ttcjpaysdk.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class ThemeAttrUtils {
    public static Drawable getThemeDrawable(Context context, int resId) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{resId});
        Drawable drawable = ta.getDrawable(0);
        ta.recycle();
        return drawable;
    }

    public static int getThemeColor(Context context, int resId) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{resId});
        int color = ta.getColor(0, -1);
        ta.recycle();
        return color;
    }
}
