// Stand-in for the CJPay SDK's view holder base (com.android.ttcjpaysdk.base.framework.BaseViewHolder):
// a part of a page built over its root view.
package com.android.ttcjpaysdk.base.framework;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class BaseViewHolder {
    private final View root;

    public BaseViewHolder(View root) {
        this.root = root;
    }

    public Context getContext() {
        return root == null ? null : root.getContext();
    }

    /** The Activity the root view is shown in, or null. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
