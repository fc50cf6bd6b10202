/*
 * Posts the two bind-authorize gateway calls. Each public method turns its string map into a JSON
 * object, and both share one private path. That path appends the method name to the base URL under
 * the gateway-u path, wraps the JSON text as the request body, builds headers for that URL and
 * method, and hands the posted request to addRequest from RequestTracker.
 */
package com.bytedance.sdk.empay.proguard.authorize

import com.android.ttcjpaysdk.base.network.CJPayNetworkCallback
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.bytedance.sdk.empay.proguard.mvp.RequestTracker
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder
import org.json.JSONObject

class BindAuthorizeApi : RequestTracker() {

    fun <T> queryBindAuthorizeInfo(params: Map<String, String>, callback: CJPayNetworkCallback<T>) {
        val json = JSONObject(params)
        val method = "tp.customer.query_bind_authorize_info"
        sendRequest(json, method, callback)
    }

    fun <T> bindBytePay(params: Map<String, String>, callback: CJPayNetworkCallback<T>) {
        val json = JSONObject(params)
        val method = "tp.customer.bind_bytepay"
        sendRequest(json, method, callback)
    }

    private fun <T> sendRequest(json: JSONObject, method: String, callback: CJPayNetworkCallback<T>) {
        // The method string names both the URL path segment and the request method, e.g. base URL
        // + "/gateway-u/tp.customer.bind_bytepay".
        val serverUrl = BridgeJsonBuilder.getBaseUrl() + "/gateway-u/$method"
        val bizContent = BridgeJsonBuilder.buildRequestParams(method, json.toString(), "0", "")
        val headers = BridgeJsonBuilder.buildRequestHeaders(serverUrl, method, null)
        addRequest(CJPayNetworkManager.post(serverUrl, bizContent, headers, callback))
    }
}
