// Stand-in for the CJPay SDK's pay observer (com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver).
package com.android.ttcjpaysdk.ttcjpayapi;

import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface TTCJPayObserver {
    void onPayCallback(TTCJPayResult result);

    void onEvent(String name, Map<String, String> params);

    void onWebViewInit(WeakReference<WebView> webRef);

    void onMonitor(String name, int code, JSONObject json);
}
