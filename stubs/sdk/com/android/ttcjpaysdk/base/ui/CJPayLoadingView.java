// Stand-in for the CJPay SDK's loading view (com.android.ttcjpaysdk.base.ui.CJPayLoadingView): a spinner.
package com.android.ttcjpaysdk.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CJPayLoadingView extends ProgressBar {
    public CJPayLoadingView(Context context) {
        super(context);
    }

    public CJPayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
