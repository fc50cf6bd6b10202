// Stand-in for the CJPay SDK's real name auth callback (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback).
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNameAuthCallback {
    enum AuthResult { AUTH_SUCCESS, AUTH_ERROR, AUTH_CANCEL, LOGOUT_ACCOUNT, AUTHORIZED, WITHOUT_REAL_NAME, QUERY_AUTH_INFO_ERROR }

    void onAuthResult(AuthResult result);
}
