// Stand-in for the CJPay SDK's service interface (com.android.ttcjpaysdk.base.service.ICJPayWithdrawService).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayWithdrawService {
    void startCJPayWithdrawActivity(android.app.Activity activity, org.json.JSONObject hostInfo);
}
