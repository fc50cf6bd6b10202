// Stand-in for the CJPay SDK's face liveness check a host may give (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive).
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import java.util.Map;

public interface TTCJPayDoFaceLive {
    interface TTCJPayFaceLiveCallback {
        void onResult(org.json.JSONObject result);
    }

    void doFaceLive(Activity activity, Map<String, String> params, TTCJPayFaceLiveCallback callback);
}
