// Stand-in for the CJPay SDK's base of a counter popup (com.android.ttcjpaysdk.base.framework.b): holds the
// popup's content view and the context it was inflated in.
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.view.View;

public class b {
    private final View contentView;

    public b(View contentView) {
        this.contentView = contentView;
    }

    /** The context of the popup's views. */
    public Context a() {
        return contentView.getContext();
    }

    public Context getContext() {
        return a();
    }

    public View getContentView() {
        return contentView;
    }
}
