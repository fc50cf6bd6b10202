package com.bytedance.sdk.empay.proguard.bridge;

import android.app.Activity;
import android.webkit.WebView;

/** Answers one bridge call back to the page that made it, under the call's callback id. */
public class PageCallback implements JsCallback {
    private final WebView webView;
    private final Activity activity;
    private final String callbackId;
    private boolean responded;

    public PageCallback(WebView webView, Activity activity, String callbackId) {
        this.webView = webView;
        this.activity = activity;
        this.callbackId = callbackId;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /** Sends the answer once; later answers to the same call are dropped. */
    @Override
    public void onResult(BridgeResult result) {
        // A null result or WebView leaves the call unanswered, so a later answer can still be
        // sent.
        if (responded || result == null || webView == null) {
            return;
        }
        responded = true;
        // quote turns the callback id into a JSON string literal, with any escapes.
        String message = "{\"__msg_type\":\"callback\",\"__callback_id\":" + org.json.JSONObject.quote(callbackId)
                + ",\"__params\":" + result.toJson() + "}";
        // evaluateJavascript must run on the WebView's thread, hence post. The && skips the call
        // when the page has no bridge object.
        webView.post(() -> webView.evaluateJavascript("javascript:window.ttcjpayBridge && ttcjpayBridge._handleMessageFromApp(" + message + ")", null));
    }
}
