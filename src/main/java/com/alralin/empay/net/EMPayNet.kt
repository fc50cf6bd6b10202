/*
 * Sends the SDK's network requests through the transport that EMInfo.config injects. URLs are
 * built from a configurable host plus configured paths, and every request gets an added SDK
 * version parameter. When config or its injected network is null, execPost and execGet send
 * nothing and the callback is never invoked.
 */
package com.alralin.empay.net

import com.alralin.empay.IEMNetCallback
import com.alralin.empay.IEMNetWork
import com.alralin.empay.init.EMInfo

internal object EMPayNet : IEMNetWork {

    fun getHost(): String {
        // Falls back to this fixed host when config is null or onHost() returns null.
        return EMInfo.config?.onHost() ?: "https://csj-sp.csjdeveloper.com"
    }

    /**
     * The configured path is appended directly after the host, with no separator added.
     */
    fun urlCreateOrder() = "${getHost()}${EMInfo.config?.url4CreateOrder}"
    fun urlQueryOrder() = "${getHost()}${EMInfo.config?.url4QueryOrder}"

    override fun execPost(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        callback: IEMNetCallback?
    ) {
        EMInfo.config?.onNetWorkInject()?.execPost(url, addCommonParams(params), headers, callback)
    }

    override fun execGet(
        url: String,
        params: Map<String, String>,
        headers: Map<String, String>,
        callback: IEMNetCallback?
    ) {
        EMInfo.config?.onNetWorkInject()?.execGet(url, addCommonParams(params), headers, callback)
    }

    private fun addCommonParams(params: Map<String, String>): Map<String, String> {
        // Builds a new map, so the caller's map is left unchanged; a caller-supplied
        // pay_sdk_version is overwritten.
        return HashMap<String, String>().apply {
            putAll(params)
            put("pay_sdk_version", "1.1.0.3")
        }
    }
}
