/*
 * Two-way callback: success and error both deliver a JSONObject payload.
 */
package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject jsonObject);

    void onError(JSONObject jsonObject);
}
