// Stand-in for the CJPay SDK's set-password result callback (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback).
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNamePasswordCallback {
    enum PasswordResult {
        SET_PASSWORD_SUCCESS,
        SET_PASSWORD_CANCEL
    }

    void onSetPasswordResult(PasswordResult result);
}
