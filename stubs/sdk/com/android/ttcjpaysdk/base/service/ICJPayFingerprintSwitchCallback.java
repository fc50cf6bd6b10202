// Stand-in for the CJPay SDK's fingerprint switch callback (com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintSwitchCallback {
    void onResult(boolean isSuccess, boolean isEnable, String errorInfo, int style);
}
