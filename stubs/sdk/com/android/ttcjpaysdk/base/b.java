// Stand-in for the CJPay SDK's callback hub under its short name (com.android.ttcjpaysdk.base.b).
package com.android.ttcjpaysdk.base;

public class b {
    public static CJPayCallBackCenter a() {
        return CJPayCallBackCenter.getInstance();
    }
}
