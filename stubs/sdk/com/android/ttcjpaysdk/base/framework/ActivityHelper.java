// Stand-in for the CJPay SDK's page helper (com.android.ttcjpaysdk.base.framework.ActivityHelper): screen capture
// switch and closing the cashier's pages.
package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.view.WindowManager;

import com.android.ttcjpaysdk.base.CJPayActivityManager;

public class ActivityHelper {
    public static final ActivityHelper INSTANCE = new ActivityHelper();

    public static void disableScreenCapture(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void enableScreenCapture(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Closes the page the call came from. */
    public void closePages(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /** Closes every page of the cashier. */
    public void closeAllPages(Activity activity) {
        closePages(activity);
        CJPayActivityManager.finishAll();
    }
}
