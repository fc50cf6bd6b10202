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

    /** The same pay with the merchant as a HostInfo. */
    default void pay(Context context, String data, int requestCode, String orderId, String orderType, String extra,
                     String from, com.android.ttcjpaysdk.base.HostInfo hostInfo, IGeneralPayCallback callback) {
        pay(context, data, requestCode, orderId, orderType, extra, from, com.android.ttcjpaysdk.base.HostInfo.toJson(hostInfo), callback);
    }
}
