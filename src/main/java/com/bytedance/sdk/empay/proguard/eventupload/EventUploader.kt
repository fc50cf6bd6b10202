/*
 * Sends an analytics event to the cashier event_upload endpoint through one shared uploader.
 * uploadEvent picks the host, wraps the params into a request body and headers with
 * BridgeJsonBuilder, then posts the JSON through HttpRequest with a callback.
 */
package com.bytedance.sdk.empay.proguard.eventupload

import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.HttpRequest
import com.android.ttcjpaysdk.base.network.NetCallback
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder
import org.json.JSONObject

class EventUploader private constructor() {

    fun uploadEvent(params: JSONObject) {
        val baseUrl =
            BridgeJsonBuilder.baseUrl() + "/gateway-cashier2/tp/cashier/event_upload"

        val url =
            if (TextUtils.isEmpty(CJPaySettingsManager.getInstance().b())) baseUrl else "https://" + CJPaySettingsManager.getInstance()
                .b() + "/gateway-cashier2/tp/cashier/event_upload"

        // Only the second argument carries data: the caller's params serialized as a string. The
        // other three arguments are empty.
        val bodyStr = BridgeJsonBuilder.buildJson(
            "",
            params.toString(),
            "",
            ""
        )
        val headers: Map<String, String> =
            BridgeJsonBuilder.buildHeaders(url, "", emptyMap())

        HttpRequest.postJson(url, null, headers, bodyStr, object : NetCallback {
            override fun onResponse(response: JSONObject?) {

            }

            override fun onFailure(response: JSONObject?) {

            }

        })
    }

    companion object {
        /**
         * Created on first access only; SYNCHRONIZED makes concurrent first callers share one
         * instance.
         */
        val instance: EventUploader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventUploader() }
    }
}
