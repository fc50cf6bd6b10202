// Stand-in for the CJPay SDK's panel fragment (com.android.ttcjpaysdk.base.framework.BaseFragment): a
// Fragment whose root view is the panel; no fixed height and the stack's animations unless a subclass says so.
package com.android.ttcjpaysdk.base.framework;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements ResizablePanel {
    private boolean verticalLayout;

    @Override
    public int getPanelHeight() {
        return -1;
    }

    @Override
    public View getPanelView() {
        return getView();
    }

    @Override
    public void setLayoutFlag(boolean vertical) {
        verticalLayout = vertical;
    }

    /** The enter animation of this panel, or -1 for the stack's. */
    public int getEnterAnim() {
        return -1;
    }

    /** The exit animation of this panel, or -1 for the stack's. */
    public int getExitAnim() {
        return -1;
    }
}
