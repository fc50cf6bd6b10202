// Stand-in for the CJPay SDK's third-party pay result hook (com.android.ttcjpaysdk.base.paymentbasis.PayResultListener).
package com.android.ttcjpaysdk.base.paymentbasis;

public interface PayResultListener {
    /** The pay app's result code, as text ("0" paid, "-2" cancelled ...). */
    void onPayResult(String code);
}
