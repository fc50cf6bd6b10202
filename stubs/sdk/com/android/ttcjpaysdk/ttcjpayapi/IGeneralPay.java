// Stand-in for the CJPay SDK's general pay entry (com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay), which a host may give.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;

import org.json.JSONObject;

public interface IGeneralPay {
    interface IGeneralPayCallback {
        void onResult(int requestCode, String data);
    }

    void pay(Context context, String data, int requestCode, String orderId, String orderType, String extra,
             String from, JSONObject hostInfo, IGeneralPayCallback callback);
}
