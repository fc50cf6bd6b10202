/*
 * Builds JSON payloads and sends them to the base event tracker under fixed or caller-given event
 * names. Most methods start from the common log params for a merchant and app id, add error or
 * track details, and catch JSON and parse failures so the event still goes out with whatever was
 * gathered. reportCashierBySdk also writes app id, merchant id and service into the tracker and
 * can return a rewritten copy of its input.
 */
package com.bytedance.sdk.empay.proguard.tracking

import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder
import org.json.JSONObject

object EventLogger {

    /**
     * There is no try here, so an exception from getCommonLogParams reaches the caller and nothing
     * is sent.
     */
    fun reportEvent(eventName: String, merchantId: String?, appId: String?) {
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEvent(eventName, arrayOf(
                BridgeJsonBuilder.getCommonLogParams(merchantId, appId)
        ))
    }

    fun reportImpFailed(errorCode: String, errorMessage: String) {
        // Falls back to an empty object if the common params cannot be built, so the failure event
        // still carries the error fields.
        val params: JSONObject = try {
            BridgeJsonBuilder.getCommonLogParams("", "")
        } catch (e: Exception) {
            JSONObject()
        }
        try {
            params.put("error_code", errorCode)
            params.put("error_msg", errorMessage)
        } catch (_: Exception) {
        }
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEvent("wallet_rd_cashier_imp_failed", arrayOf(params))
    }

    fun reportEventWithError(eventName: String, errorCode: String, errorMessage: String) {
        val json = JSONObject()
        try {
            json.put("params_for_special", "tppp")
            json.put("error_code", errorCode)
            json.put("error_msg", errorMessage)
        } catch (_: Exception) {
        }
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEvent(eventName, arrayOf(json))
    }

    fun reportIllegalExecuteParams() {
        val json = JSONObject()
        try { json.put("params_for_special", "tppp") } catch (_: Exception) {}
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEvent("wallet_rd_illegal_execute_params", arrayOf(json))
    }

    /**
     * Unlike the other methods, the send sits inside the same try, so any failure while building
     * params drops the event silently.
     */
    fun reportIllegalDeepLink(merchantId: String?, appId: String?, resultCode: String?) {
        try {
            val params = BridgeJsonBuilder.getCommonLogParams(merchantId, appId)
            params.put("url", resultCode)
            com.android.ttcjpaysdk.base.EventTracker.getInstance().onEvent("wallet_rd_h5_illegal_from_deep_link", arrayOf(params))
        } catch (_: Exception) {
        }
    }

    fun reportCashierBySdk(trackInfoJson: String?, payParams: String?, service: Int): String? {
        var result = trackInfoJson
        var jsonParam = JSONObject()
        var trackJson = JSONObject()
        var baseParams = JSONObject()
        try {
            // With null or empty input, parsing is skipped and optString gives empty ids, which
            // are still written to the tracker. Invalid JSON throws instead, skipping the setters
            // and leaving every object empty.
            if (trackInfoJson != null && trackInfoJson.isNotEmpty()) {
                jsonParam = JSONObject(trackInfoJson)
                trackJson = jsonParam.optJSONObject("track_info") ?: JSONObject()
            }
            val appId = trackJson.optString("app_id")
            val merchantId = trackJson.optString("merchant_id")

            com.android.ttcjpaysdk.base.EventTracker.getInstance().setAppId(appId)
            com.android.ttcjpaysdk.base.EventTracker.getInstance().setMerchantId(merchantId)
            com.android.ttcjpaysdk.base.EventTracker.getInstance().setService(service.toString())

            // For service 10 the returned params no longer carry the app and merchant ids
            if (service == 10) {
                // Example: {"track_info":{"app_id":"a","merchant_id":"m","k":1}} comes back as
                // {"track_info":{"k":1}}. The logged track info is this same trimmed object, while
                // the common params still get the ids read above.
                trackJson.remove("app_id")
                trackJson.remove("merchant_id")
                jsonParam.remove("track_info")
                jsonParam.put("track_info", trackJson)
                result = jsonParam.toString()
            }
            // This is built after the rewrite, so if it throws, result is already rewritten but
            // baseParams stays empty.
            baseParams = BridgeJsonBuilder.getCommonLogParams(merchantId, appId)
            try {
                baseParams.put("service", service)
                baseParams.put("pay_params", payParams ?: "")
            } catch (_: Exception) {
            }
        } catch (_: Exception) {
        }
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEventWithTrackInfo("wallet_cashier_by_sdk", baseParams, trackJson)
        return result
    }

    fun reportRiskwarnPopImp(trackInfoJson: String?, merchantId: String, appId: String) {
        var trackJson = JSONObject()
        var baseParams = JSONObject()
        try {
            baseParams = BridgeJsonBuilder.getCommonLogParams(merchantId, appId)
            try {
                // A parse failure here leaves trackJson empty and omits pre_method but keeps the
                // common params already built. If getCommonLogParams throws, none of this runs.
                val jsonParam = JSONObject(trackInfoJson)
                trackJson = jsonParam.optJSONObject("track_info") ?: JSONObject()
                val payType = trackJson.optString("pay_type")
                val primaryPayType = trackJson.optString("primary_pay_type")
                baseParams.put("pre_method", getPreMethod(payType, primaryPayType))
            } catch (_: Exception) {}
        } catch (_: Exception) {
        }
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEventWithTrackInfo("wallet_cashier_riskwarn_pop_imp", baseParams, trackJson)
    }

    fun reportRiskwarnPopClick(trackInfoJson: String?, merchantId: String, appId: String, buttonDesc: String) {
        var trackJson = JSONObject()
        var baseParams = JSONObject()
        try {
            baseParams = BridgeJsonBuilder.getCommonLogParams(merchantId, appId)
            try {
                // button_name is added before parsing, so it survives even when trackInfoJson
                // cannot be parsed.
                baseParams.put("button_name", buttonDesc)
                val jsonParam = JSONObject(trackInfoJson)
                trackJson = jsonParam.optJSONObject("track_info") ?: JSONObject()
                val payType = trackJson.optString("pay_type")
                val primaryPayType = trackJson.optString("primary_pay_type")
                baseParams.put("pre_method", getPreMethod(payType, primaryPayType))
            } catch (_: Exception) {}
        } catch (_: Exception) {
        }
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEventWithTrackInfo("wallet_cashier_riskwarn_pop_click", baseParams, trackJson)
    }

    fun reportEventWithExt(event: String, params: String?, ext: String?) {
        var jsonParam = JSONObject()
        var extJson = JSONObject()
        // If the common params cannot be built, neither params nor ext is parsed and all three
        // payloads are empty objects.
        val baseParams = try {
            val base: JSONObject = BridgeJsonBuilder.getCommonLogParams("", "")
            try {
                if (params != null && params.isNotEmpty()) jsonParam = JSONObject(params)
                // ext must hold a track_info object; otherwise getJSONObject throws, leaving
                // extJson empty while a params object parsed just before is kept.
                if (ext != null && ext.isNotEmpty()) extJson = JSONObject(ext).getJSONObject("track_info")
            } catch (_: Exception) {}
            base
        } catch (e: Exception) {
            JSONObject()
        }
        com.android.ttcjpaysdk.base.EventTracker.getInstance().onEvent(event, arrayOf(baseParams, extJson, jsonParam))
    }

    /**
     * primaryPayType is consulted only for code 13: "13" with "13_4" gives
     * Pre_Pay_Balance_Bankcard, and any other value gives Pre_Pay_Balance_Newcard. Unknown codes
     * give an empty string.
     */
    private fun getPreMethod(payType: String, primaryPayType: String): String = when (payType) {
        "1" -> "wx"
        "2" -> "alipay"
        "4" -> "Pre_Pay_BankCard"
        "5" -> "Pre_Pay_Balance"
        "8" -> "Pre_Pay_Credit"
        "12" -> "Pre_Pay_PayAfterUse"
        "13" -> if (primaryPayType == "13_4") "Pre_Pay_Balance_Bankcard" else "Pre_Pay_Balance_Newcard"
        "14" -> "Pre_Pay_SuperPay"
        else -> ""
    }
}
