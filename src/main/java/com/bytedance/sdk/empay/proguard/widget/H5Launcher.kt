/*
 * Opens web pages through the ICJPayH5Service registered with CJPayServiceManager.
 * openH5WithParams adds fixed service and source query parameters to a URL before opening it.
 * openCustomerChat first posts a form request built by BridgeJsonBuilder, then opens the
 * link_chat_url from the reply. Both paths end in the private startH5, and the network callbacks
 * touch the UI only while the context is an Activity that is not finishing.
 */
package com.bytedance.sdk.empay.proguard.widget

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.android.ttcjpaysdk.base.HostInfo
import com.android.ttcjpaysdk.base.network.HttpRequest
import com.android.ttcjpaysdk.base.network.NetCallback
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder
import com.alralin.empay.R
import org.json.JSONObject

object H5Launcher {

    @JvmStatic
    private fun startH5(context: Context, url: String, hostInfo: HostInfo?) {
        // A null from getIService passes the nullable cast, and the ?. call then skips the launch
        // without any error or message.
        val iCJPayH5Service = CJPayServiceManager.getInstance()
            .getIService(ICJPayH5Service::class.java) as ICJPayH5Service?
        iCJPayH5Service?.startH5(
            H5ParamBuilder()
                .setContext(context)
                .setUrl(url)
                .setHostInfo(HostInfo.toJson(hostInfo))
        )
    }

    @JvmStatic
    fun openH5WithParams(context: Context, jumpUrl: String, hostInfo: HostInfo?) {
        // appendQueryParameter keeps the existing query, so a jumpUrl with query a=1 ends in
        // ?a=1&service=120&source=sdk, and a key that is already present is added a second time
        // rather than replaced.
        val builder = Uri.parse(jumpUrl).buildUpon()
        builder.appendQueryParameter("service", "120")
        builder.appendQueryParameter("source", "sdk")
        startH5(context, builder.toString(), hostInfo)
    }

    @JvmStatic
    fun openCustomerChat(context: Context, hostInfo: HostInfo?) {
        val baseUrl = BridgeJsonBuilder.getHost() + "/gateway-u/"
        // The business payload is an empty JSON object, serialized as {}.
        val businessJson = JSONObject().toString()
        val requestParams = BridgeJsonBuilder.buildRequestParams(
            "tp.customer.get_link_chat_url",
            businessJson,
            hostInfo?.appId,
            hostInfo?.merchantId
        )
        // The header map starts empty; buildRequestHeaders gets it together with the URL and the
        // same method name used in the params.
        val requestHeaders = HashMap<String?, String>()
        val headers =
            BridgeJsonBuilder.buildRequestHeaders(baseUrl, "tp.customer.get_link_chat_url", requestHeaders)
        HttpRequest.postForm(baseUrl, requestParams, headers, object : NetCallback {
            override fun onResponse(response: JSONObject?) {
                val responseObj = response?.optJSONObject("response")
                val sign = response?.optString("sign")
                // code falls back to an empty string when the reply or its inner response object
                // is missing, so the check below fails.
                val code = responseObj?.optString("code") ?: ""
                val msg = responseObj?.optString("msg")
                val linkUrl = responseObj?.optString("link_chat_url")
                // The chat page opens only when code is UM0000, a link URL is present and the
                // Activity is still alive; any other reply is dropped without a message.
                if ("UM0000" == code && !linkUrl.isNullOrEmpty() && context is Activity && !(context as Activity).isFinishing) {
                    startH5(context, linkUrl, hostInfo)
                }
            }

            override fun onFailure(error: JSONObject?) {
                // A failure shows a toast with duration 0, which is Toast.LENGTH_SHORT, and only
                // on a live Activity.
                if (context is Activity && !(context as Activity).isFinishing) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.cj_pay_network_error2),
                        0
                    ).show()
                }
            }
        })
    }

    @JvmStatic
    fun isNotCancelCode(code: Int): Boolean {
        // Returns false only for code 13; every other value counts as not cancelled.
        return 13 != code
    }
}
