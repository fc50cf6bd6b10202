// Stand-in for the CJPay SDK's counter exit under its short name (com.android.ttcjpaysdk.base.j).
package com.android.ttcjpaysdk.base;

public class j {
    public static void a() {
        ExitHelper.exit();
    }
}
