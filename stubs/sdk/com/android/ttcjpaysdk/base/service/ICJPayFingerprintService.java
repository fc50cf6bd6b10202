// Stand-in for the CJPay SDK's fingerprint service interface (com.android.ttcjpaysdk.base.service.ICJPayFingerprintService).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayFingerprintService {
    /** Whether this device has fingerprint pay turned on for the user. */
    boolean isLocalEnableFingerprint(Context context, String uid, boolean checkSystem);

    void queryFingerprintState(android.app.Activity activity, String uid, ICJPayFingerprintStateCallback callback, org.json.JSONObject hostInfo);

    void openFingerprint(android.app.Activity activity, String uid, ICJPayFingerprintSwitchCallback callback, org.json.JSONObject hostInfo,
                         String memberBizOrderNo, String verifyType, org.json.JSONObject verifyInfo, String source);

    void closeFingerprint(android.app.Activity activity, String uid, org.json.JSONObject hostInfo, ICJPayFingerprintSwitchCallback callback);
}
