// Stand-in for the CJPay SDK's H5 pay result callback (com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback).
package com.android.ttcjpaysdk.ttcjpayapi;

public interface IH5PayCallback {
    void onResult(int code, String msg);
}
