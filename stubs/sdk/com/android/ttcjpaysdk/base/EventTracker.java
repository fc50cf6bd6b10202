// Stand-in for the CJPay SDK's event tracker (com.android.ttcjpaysdk.base.EventTracker): adds the current
// app, merchant and service to each event and hands it to CJPayCallBackCenter, which passes it on to the
// host's observer.
package com.android.ttcjpaysdk.base;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    private String appId = "";
    private String merchantId = "";
    private String service = "";

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId == null ? "" : merchantId;
    }

    public void setService(String service) {
        this.service = service == null ? "" : service;
    }

    public void onEvent(String name, JSONObject params) {
        onEvent(name, new JSONObject[]{params});
    }

    public void onEvent(String name, JSONObject[] params) {
        JSONObject event = new JSONObject();
        try {
            event.put("app_id", appId);
            event.put("merchant_id", merchantId);
            event.put("service", service);
            for (JSONObject part : params) {
                copy(part, event);
            }
        } catch (JSONException ignored) {
            // a value JSON cannot hold is left out
        }
        CJPayCallBackCenter.getInstance().onEvent(name, event);
    }

    public void onEventWithTrackInfo(String name, JSONObject params, JSONObject trackInfo) {
        onEvent(name, new JSONObject[]{params, trackInfo});
    }

    public void onMethodResult(String page, String method, String errorCode, String result, String errorMessage) {
        JSONObject event = new JSONObject();
        try {
            event.put("page", page);
            event.put("method", method);
            event.put("error_code", errorCode);
            event.put("result", result);
            event.put("error_message", errorMessage);
        } catch (JSONException ignored) {
            // the keys are fixed strings
        }
        onEvent("wallet_rd_method_result", event);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.opt(key));
        }
    }
}
