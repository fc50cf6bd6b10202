// Stand-in for the CJPay SDK's page registry (com.android.ttcjpaysdk.base.CJPayActivityManager): the cashier's
// open pages, so that an exit closes them all.
package com.android.ttcjpaysdk.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CJPayActivityManager {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void add(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
