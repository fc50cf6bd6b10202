// Stand-in for the CJPay SDK's loading layer (com.android.ttcjpaysdk.base.ui.LoadingLayoutWrapper): makes the
// loading layer take the touches meant for the page under it.
package com.android.ttcjpaysdk.base.ui;

import android.view.View;

public class LoadingLayoutWrapper {
    public LoadingLayoutWrapper(View layout) {
        if (layout != null) {
            layout.setClickable(true);
        }
    }
}
