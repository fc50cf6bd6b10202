// Stand-in for the CJPay SDK's list view (com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView).
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ExtendRecyclerView extends RecyclerView {
    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
