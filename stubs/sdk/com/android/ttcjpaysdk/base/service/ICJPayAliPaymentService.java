// Stand-in for the CJPay SDK's Alipay payment service interface (com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

public interface ICJPayAliPaymentService {
    interface OnSignResultCallback {
        void onResult(int code, String msg);
    }

    void independentSign(Activity activity, String signParams, String title, String url, OnSignResultCallback callback);
}
