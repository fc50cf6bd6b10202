// Stand-in for the CJPay SDK's callback hub under its other name (com.android.ttcjpaysdk.base.CallbackCenter).
package com.android.ttcjpaysdk.base;

public class CallbackCenter {
    public static CJPayCallBackCenter getInstance() {
        return CJPayCallBackCenter.getInstance();
    }
}
