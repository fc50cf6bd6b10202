// Stand-in for the CJPay SDK's fingerprint state callback (com.android.ttcjpaysdk.base.service.ICJPayFingerprintStateCallback).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintStateCallback {
    void onGetState(boolean isOpen);
}
