// Stand-in for the CJPay SDK's resizable panel (com.android.ttcjpaysdk.base.framework.ResizablePanel).
package com.android.ttcjpaysdk.base.framework;

import android.view.View;

public interface ResizablePanel {
    /** The panel's height in dp, or a value of 0 or less when it has none of its own. */
    int getPanelHeight();

    View getPanelView();

    void setLayoutFlag(boolean vertical);
}
