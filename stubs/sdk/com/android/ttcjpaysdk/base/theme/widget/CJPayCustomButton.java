// Stand-in for the CJPay SDK's themed button (com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton): a plain Button.
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CJPayCustomButton extends Button {
    public CJPayCustomButton(Context context) {
        super(context);
    }

    public CJPayCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
