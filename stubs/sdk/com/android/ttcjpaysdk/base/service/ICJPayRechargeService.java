// Stand-in for the CJPay SDK's service interface (com.android.ttcjpaysdk.base.service.ICJPayRechargeService).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayRechargeService {
    void startCJPayRechargeActivity(android.app.Activity activity, org.json.JSONObject hostInfo);
}
