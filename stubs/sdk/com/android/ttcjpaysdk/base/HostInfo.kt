// Stand-in for the CJPay SDK's host description (com.android.ttcjpaysdk.base.HostInfo): the host app's
// process-wide settings (companion) and one merchant's ids for a payment (instance).
package com.android.ttcjpaysdk.base

import android.content.Context
import org.json.JSONObject
import java.io.Serializable

class HostInfo : Serializable {
    @JvmField var appId: String? = null
    @JvmField var merchantId: String? = null
    var orderInfo: Map<String, String>? = null
    var riskInfo: Map<String, String>? = null

    /** The context pages of this merchant are opened from: the host application. */
    fun getContext(): Context? = applicationContext

    companion object {
        @JvmField var applicationContext: Context? = null
        @JvmField var language: String = "cn"
        @JvmField var aid: String? = null
        @JvmField var did: String? = null
        @JvmField var deviceId: String? = null
        @JvmField var channel: String? = null
        @JvmField var updateVersionCode: String? = null
        @JvmField var env: String? = null
        @JvmField var themeType: String? = null
        @JvmField var followSystemTheme: Boolean = false
        @JvmField var animationResourceMap: Map<String, Int>? = null

        @JvmStatic
        fun toJson(info: HostInfo?): JSONObject? {
            info ?: return null
            return JSONObject().apply {
                putOpt("app_id", info.appId)
                putOpt("merchant_id", info.merchantId)
            }
        }

        @JvmStatic
        fun fromJson(json: JSONObject?): HostInfo? {
            json ?: return null
            return HostInfo().apply {
                appId = json.optString("app_id")
                merchantId = json.optString("merchant_id")
            }
        }
    }
}
