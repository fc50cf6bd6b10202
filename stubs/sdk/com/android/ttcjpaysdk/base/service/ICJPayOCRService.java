// Stand-in for the CJPay SDK's service interface (com.android.ttcjpaysdk.base.service.ICJPayOCRService).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayOCRService {
    void startOCR(android.app.Activity activity, String merchantId, String appId, String rule, String trackParams, String riskInfo,
                  org.json.JSONObject hostInfo, ICJPayServiceRetCallBack callback);

    void startOCRForIdCard(android.app.Activity activity, String merchantId, String appId, int compressSize, String trackParams,
                           String riskInfo, org.json.JSONObject hostInfo, ICJPayServiceRetCallBack callback);
}
