/*
 * Holds the parameters a payment launch arrives with and decides from them whether the pay came
 * from a third-party app or a browser. In the third-app case values are read from the JSON in
 * payInfo, and otherwise they come from extraParams.
 */
package com.android.ttcjpaysdk.base

import com.bytedance.sdk.empay.proguard.util.JsonUtils
import java.io.Serializable
import org.json.JSONObject

class PayParams(
    @JvmField var extraParams: MutableMap<String, String>? = HashMap(),
    @JvmField var hostInfo: HostInfo = HostInfo(),
    @JvmField var mode: Int = 0,
    @JvmField var rooter_create_time: String = "",
    @JvmField var cold_start: String = "",
    @JvmField var nickName: String = "",
    @JvmField var avatar: String = "",
    @JvmField var bindPhone: String = "",
    @JvmField var dypay_version: String = "",
    @JvmField var token: String = "",
    @JvmField var pay_source: String = "",
    @JvmField var payInfo: String = ""
) : Serializable {
    private var thirdAppInfo: PayAppInfo? = null
    private var payInfoJson: JSONObject? = null

    private fun getThirdAppInfo(): PayAppInfo? {
        return thirdAppInfo ?: parseThirdAppInfo(getPayInfoJson())
    }

    private fun getPayInfoJson(): JSONObject? {
        return payInfoJson ?: JsonUtils.parseJsonOrEmpty(this.payInfo)
    }

    private fun parseThirdAppInfo(jsonObject: JSONObject?): PayAppInfo? {
        return jsonObject?.let { json ->
            PayAppInfo().apply {
                // Each field uses optString, so absent keys become empty strings instead of
                // throwing.
                pay_source = json.optString("pay_source")
                token = json.optString("token")
                dypay_version = json.optString("dypay_version")
                version = json.optString("version")
                appName = json.optString("appName")
                pkgName = json.optString("pkgName")
                appId = json.optString("appId")
            }
        }
    }

    fun getSceneType(): AppType {
        // payInfo takes priority over token, so with both non-empty the scene is TYPE_THIRD_APP.
        return when {
            payInfo.isNotEmpty() -> AppType.TYPE_THIRD_APP
            token.isNotEmpty() -> AppType.TYPE_BROWSER
            else -> AppType.TYPE_UNKNOWN
        }
    }

    fun getAppId(): String {
        // Any non-third-app scene, including TYPE_UNKNOWN, yields browser.
        return if (getSceneType() == AppType.TYPE_THIRD_APP) {
            getThirdAppInfo()?.appId ?: ""
        } else {
            "browser"
        }
    }

    fun getParam(key: String): String? {
        return if (getSceneType() == AppType.TYPE_THIRD_APP) {
            // Here optString returns an empty string for a missing key, while the extraParams
            // branch returns null.
            getPayInfoJson()?.optString(key)
        } else {
            extraParams?.get(key)
        }
    }
}
