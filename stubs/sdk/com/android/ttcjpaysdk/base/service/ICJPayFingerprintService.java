// Stand-in for the CJPay SDK's fingerprint service interface (com.android.ttcjpaysdk.base.service.ICJPayFingerprintService).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayFingerprintService {
    /** Whether this device has fingerprint pay turned on for the user. */
    boolean isLocalEnableFingerprint(Context context, String uid, boolean checkSystem);
}
