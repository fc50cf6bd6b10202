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

    // cashier: what the counter reads of the merchant
    var title: String? = null
    var extraParams: Map<String, String>? = null
    var cashierSource = 0
    var showStyle = 0
    private var orientation = 0
    private var activityContext: Context? = null
    fun setOrientation(value: Int) { orientation = value }
    fun getOrientation() = orientation
    fun setActivityContext(context: Context?) { activityContext = context }
    fun getActivityContext(): Context? = activityContext
    fun getParams(): Map<String, String>? = orderInfo
    fun getRiskInfoParams(): Map<String, String>? = riskInfo
    fun setRiskInfoParams(params: Map<String, String>?) { riskInfo = params }
    /** Takes the merchant ids and order params a page sends. */
    fun applyParams(params: Map<String, String>) {
        params["app_id"]?.let { appId = it }
        params["merchant_id"]?.let { merchantId = it }
        orderInfo = (orderInfo ?: emptyMap()) + params
    }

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
        @JvmField var isCookieDisabled: Boolean = false
        @JvmField var uid: String? = null
        @JvmField var appVersion: String = ""
        @JvmField val cookieManager: CookieStore = CookieStore()
        val context: Context? get() = applicationContext

        @JvmStatic
        fun toJson(info: HostInfo?): JSONObject? {
            info ?: return null
            return JSONObject().apply {
                putOpt("app_id", info.appId)
                putOpt("merchant_id", info.merchantId)
            }
        }

        @JvmStatic
        fun toParams(info: HostInfo?): JSONObject? = toJson(info)

        @JvmStatic
        fun copy(info: HostInfo?): HostInfo = HostInfo().also { copy ->
            info ?: return@also
            copy.appId = info.appId
            copy.merchantId = info.merchantId
            copy.orderInfo = info.orderInfo
            copy.riskInfo = info.riskInfo
            copy.title = info.title
            copy.extraParams = info.extraParams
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

/** The host's cookies for the pay gateway. */
class CookieStore {
    private val cookies = LinkedHashMap<String, String>()
    fun getCookies(): Map<String, String>? = cookies
    fun setCookie(name: String, value: String) { cookies[name] = value }
}
