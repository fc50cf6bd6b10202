/*
 * Given data, it answers code 0 with "success"; given a message, an error with that message and no
 * data; buildError gives the generic message "error".
 */
package com.bytedance.sdk.empay.proguard.bridge.response;

import com.bytedance.sdk.empay.proguard.bridge.BridgeResult;

import org.json.JSONObject;

/** Builds bridge answers. */
public class JsResponseBuilder {
    public static BridgeResult build(JSONObject data) {
        return new BridgeResult(BridgeResult.CODE_SUCCESS, "success", data);
    }

    public static BridgeResult build(String message) {
        return new BridgeResult(BridgeResult.CODE_ERROR, message, null);
    }

    public static BridgeResult buildError() {
        return new BridgeResult(BridgeResult.CODE_ERROR, "error", null);
    }
}
