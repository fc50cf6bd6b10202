// Stand-in for the CJPay SDK's counter exit (com.android.ttcjpaysdk.base.ExitHelper): closes the cashier's pages.
package com.android.ttcjpaysdk.base;

public class ExitHelper {
    public static void exit() {
        CJPayActivityManager.finishAll();
    }
}
