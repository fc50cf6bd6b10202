// Stand-in for the CJPay SDK's basic payment service callbacks (com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

public interface ICJPayBasisPaymentService {
    interface OnPayResultCallback {
        void onSuccess(int payType);

        void onFailure(int payType);

        void onCancel(int payType);

        void onShowErrorInfo(Context context, String text);

        void onDisplayCMBEnterToast(Context context, String text);

        void onEvent(String name, String params);
    }

    interface OnResultCallback {
        void onResult(JSONObject result);
    }
}
