// Stand-in for the CJPay SDK's text loading view (com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView).
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CJPayTextLoadingView extends TextView {
    public CJPayTextLoadingView(Context context) {
        super(context);
    }

    public CJPayTextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
