// Stand-in for the CJPay SDK's service interface (com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFrontMyBankCardService {
    void startFrontMyBankCard(android.app.Activity activity, org.json.JSONObject hostInfo);
}
