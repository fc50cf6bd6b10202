// Stand-in for the CJPay SDK's host description (com.android.ttcjpaysdk.base.HostInfo): the host app's
// process-wide settings (companion) and one merchant's ids for a payment (instance).
package com.android.ttcjpaysdk.base

import android.content.Context
import org.json.JSONObject
import java.io.Serializable

class HostInfo : Serializable {
    private val values = HashMap<String, String?>()

    var appId: String?
        get() = values["app_id"]
        set(value) {
            values["app_id"] = value
        }

    var merchantId: String?
        get() = values["merchant_id"]
        set(value) {
            values["merchant_id"] = value
        }

    companion object {
        @JvmField var applicationContext: Context? = null
        @JvmField var language: String = "cn"
        @JvmField var appId: String? = null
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
            return JSONObject().apply { info.values.forEach { (key, value) -> putOpt(key, value) } }
        }

        @JvmStatic
        fun fromJson(json: JSONObject?): HostInfo? {
            json ?: return null
            return HostInfo().apply {
                json.keys().forEach { key -> values[key] = json.optString(key) }
            }
        }
    }
}
