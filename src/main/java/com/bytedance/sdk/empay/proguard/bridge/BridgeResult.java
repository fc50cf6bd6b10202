/*
 * The code, message and data are fixed at construction. toJson renders them as code, msg and data,
 * writing "" for a null message and an empty object for null data, so each answer carries all
 * three keys.
 */
package com.bytedance.sdk.empay.proguard.bridge;

import org.json.JSONObject;

/** A bridge call's answer: code 0 with data, or an error code with its message. */
public class BridgeResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = 1;
    public static final int CODE_NO_HANDLER = -2;

    private final int code;
    private final String message;
    private final JSONObject data;

    public BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * A new wrapper is built on each call; data is placed in it as is, not copied.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message == null ? "" : message);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (Exception ignored) {
            // the keys are fixed strings
        }
        return json;
    }
}
