/*
 * Sends analytics events through CJPayCallBackCenter after adding fixed platform fields to the
 * caller's JSON. trackOuterPay builds its event from the app id and cold-start value stored by
 * setOuterInfo, so those should be set before tracking or they are sent as empty strings.
 */
package com.bytedance.sdk.empay.proguard.outerpay

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.bytedance.sdk.empay.proguard.util.JsonUtils
import org.json.JSONObject

object OuterPayTracker {
    val instance get() = this

    @JvmField
    var outerAppId: String = ""

    @JvmField
    var coldStart: String = ""

    fun setOuterInfo(outerAppId: String, coldStart: String) {
        this.outerAppId = outerAppId
        this.coldStart = coldStart
    }

    fun sendEvent(event: String, params: JSONObject) {
        // The passed object itself is changed and forwarded.
        val realParams = addCommonParams(params)
        CJPayCallBackCenter.getInstance().onEvent(event, realParams)
    }

    fun trackOuterPay(from: String, duration: Long, resultCode: Int?) {
        sendEvent("wallet_cashier_outerpay_track_event", JSONObject().apply {
            JsonUtils.putSafely(this, "outer_aid", outerAppId)
            JsonUtils.putSafely(this, "cold_start", coldStart)
            JsonUtils.putSafely(this, "from", from)
            JsonUtils.putSafely(this, "duration", duration)
            // A null result code leaves the result key out instead of writing null.
            if (resultCode != null) {
                JsonUtils.putSafely(this, "result", resultCode)
            }
        })
    }

    private fun addCommonParams(params: JSONObject): JSONObject {
        // Existing keys with these names are overwritten; a failing put is ignored and the object
        // is returned as filled so far.
        try {
            params.put("os_name", "android")
            params.put("app_platform", "native")
            params.put("params_for_special", "tppp")
            params.put("is_chaselight", 1)
        } catch (e: Exception) {
        }
        return params
    }
}
