// Stand-in for the CJPay SDK's phone auth token callback (com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult).
package com.android.ttcjpaysdk.ttcjpayapi;

public interface OnTTCJPayAuthTokenResult {
    void onResult(String authToken, String tokenCarrier, String type, String tokenScene);
}
