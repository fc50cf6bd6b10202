// Stand-in for the CJPay SDK's JSON request callback (com.android.ttcjpaysdk.base.network.NetCallback).
package com.android.ttcjpaysdk.base.network;

import org.json.JSONObject;

public interface NetCallback {
    void onResponse(JSONObject response);

    /** The request failed: the argument is HttpRequest.buildErrorResponse of the URL. */
    void onFailure(JSONObject error);
}
