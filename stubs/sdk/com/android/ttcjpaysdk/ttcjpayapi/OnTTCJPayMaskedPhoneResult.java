// Stand-in for the CJPay SDK's masked phone callback (com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult).
package com.android.ttcjpaysdk.ttcjpayapi;

public interface OnTTCJPayMaskedPhoneResult {
    void onResult(String mobileNum, String token, String scene);
}
