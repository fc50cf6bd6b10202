// Stand-in for the CJPay SDK's third party payment service interface (com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

public interface ICJPayThirdPartyPaymentService {
    void executePay(Activity activity, String appId, JSONObject payInfo, ICJPayBasisPaymentService.OnPayResultCallback callback,
                    ICJPayBasisPaymentService.OnResultCallback resultCallback);
}
