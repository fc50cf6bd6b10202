/*
 * Sends JS bridge telemetry to EventTracker, with one event when a bridge registers and one for
 * each invoke. Both start from the BridgeJsonBuilder object for the open type and source and add
 * their own fields. Each swallows any exception raised while filling or sending the event.
 */
package com.bytedance.sdk.empay.proguard.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.EventTracker;
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder;

import java.util.Map;

import org.json.JSONObject;

public class JsbReporter {

    public static void reportRegister(String url, String result, String openType, String openSource) {
        JSONObject object = BridgeJsonBuilder.build(openType, openSource);
        try {
            object.put("url", url);
            object.put("is_register", result);
            EventTracker.getInstance().onEvent("wallet_rd_jsb_register", object);
        } catch (Exception e) {
        }
    }

    public static void reportInvoke(String method, String url, Container container, Map<String, String> params, String openType, String openSource) {
        try {
            JSONObject object = BridgeJsonBuilder.build(openType, openSource);
            // Host, path and url are added only for a non-empty url. Uri.parse of a relative
            // string gives a null host, and putting null removes the key instead of storing it.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String path = uri.getPath();
                object.put("host", host);
                object.put("path", path);
                object.put("url", url);
            }
            object.put("method", method);
            // is_web carries the container's numeric id: 1 for Web and 0 for Lynx.
            object.put("is_web", container.typeId);
            if (params != null) {
                // params is logged as the map's toString text, not as a nested JSON object.
                object.put("params", params.toString());
            }
            EventTracker.getInstance().onEvent("wallet_rd_jsb_invoke", object);
        } catch (Exception e) {
        }
    }

    /**
     * Container kinds a bridge call can come from; typeId is the value reportInvoke sends.
     */
    public enum Container {
        Lynx(0, "lynx"),
        Web(1, "web");

        public int typeId;
        public String typeName;

        Container(int typeId, String name) {
            this.typeId = typeId;
            this.typeName = name;
        }
    }

}
