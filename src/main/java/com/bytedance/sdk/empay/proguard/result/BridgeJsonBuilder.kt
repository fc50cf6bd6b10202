package com.bytedance.sdk.empay.proguard.result

import android.webkit.CookieManager
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import org.json.JSONObject

/**
 * The gateway's address and the common request and event fields. The gateway base URL is the
 * "cjpay_host" setting; its pages are served from the same host.
 */
object BridgeJsonBuilder {

    /**
     * A null host gives "", and trailing slashes are cut so callers can append a path: "host/"
     * becomes "host".
     */
    @JvmStatic
    fun getBaseUrl(): String = CJPaySettingsManager.getInstance().getHost()?.trimEnd('/') ?: ""

    /**
     * These getters all return getBaseUrl(), so the gateway and its pages always share one host.
     */
    @JvmStatic
    fun baseUrl(): String = getBaseUrl()

    @JvmStatic
    fun getHost(): String = getBaseUrl()

    @JvmStatic
    fun getServerBaseUrl(): String = getBaseUrl()

    @JvmStatic
    fun getH5BaseUrl(): String = getBaseUrl()

    @JvmStatic
    fun getH5Host(): String = getBaseUrl()

    @JvmStatic
    fun getCookie(): String {
        val url = getBaseUrl()
        // With no host there is nothing to look up, so the cookie store is not touched.
        if (url.isEmpty()) return ""
        // Any exception from the cookie store counts as no cookie, so building headers never fails
        // here.
        return try {
            CookieManager.getInstance().getCookie(url) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** A gateway request as a JSON body. */
    @JvmStatic
    fun buildJson(method: String?, bizContent: String?, appId: String?, merchantId: String?): String =
        JSONObject(buildRequestParams(method, bizContent, appId, merchantId)).toString()

    /** A gateway request as form fields. */
    @JvmStatic
    fun buildRequestParams(method: String?, bizContent: String?, appId: String?, merchantId: String?): Map<String, String> =
        mapOf(
            "method" to (method ?: ""),
            "biz_content" to (bizContent ?: ""),
            "app_id" to (appId ?: ""),
            "merchant_id" to (merchantId ?: ""),
            "format" to "JSON",
            "charset" to "utf-8",
            "timestamp" to (System.currentTimeMillis() / 1000).toString(),
        )

    /** The headers of a gateway request: the caller's, the method and the gateway cookie. */
    @JvmStatic
    fun buildHeaders(url: String?, method: String?, extra: Map<String?, String>?): Map<String, String> {
        val headers = HashMap<String, String>()
        // Null keys are dropped. The method and cookie are written after this, so they replace
        // caller entries with the same names.
        extra?.forEach { (key, value) -> if (key != null) headers[key] = value }
        if (!method.isNullOrEmpty()) headers["X-Cjpay-Method"] = method
        val cookie = getCookie()
        if (cookie.isNotEmpty()) headers["Cookie"] = cookie
        return headers
    }

    @JvmStatic
    fun buildRequestHeaders(url: String?, method: String?, extra: Map<String?, String>?): Map<String, String> =
        buildHeaders(url, method, extra)

    @JvmStatic
    fun buildParams(url: String?, method: String?, extra: Map<String?, String>?): Map<String, String> =
        buildHeaders(url, method, extra)

    /** The fields every event carries. */
    @JvmStatic
    fun getCommonParams(merchantId: String?, appId: String?): JSONObject = JSONObject().apply {
        // Null ids become empty strings, so every event carries all four keys.
        put("merchant_id", merchantId ?: "")
        put("app_id", appId ?: "")
        put("sdk_version", DisplayUtils.getSdkVersion())
        put("os_name", "android")
    }

    @JvmStatic
    fun getCommonLogParams(merchantId: String?, appId: String?): JSONObject = getCommonParams(merchantId, appId)

    @JvmStatic
    fun buildCommonParams(merchantId: String?, appId: String?): JSONObject = getCommonParams(merchantId, appId)

    /** The fields of a JS bridge event: how the page was opened, with the common ones. */
    @JvmStatic
    fun build(openType: String?, openSource: String?): JSONObject = getCommonParams("", "").apply {
        // A bridge event has no merchant or app, so both ids are empty.
        put("open_type", openType ?: "")
        put("open_source", openSource ?: "")
    }
}
