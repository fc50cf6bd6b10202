// Stand-in for the CJPay SDK's service interface (com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayRealNameAuthService {
    void startCJPayRealNameAuthActivity(android.app.Activity activity, String params, String logData,
                                        com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback callback, org.json.JSONObject hostInfo);
}
