// Stand-in for the Pangle demo's screen helper (com.union_test.toutiao.utils.UIUtils).
package com.union_test.toutiao.utils;

import android.content.Context;

public final class UIUtils {
    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
