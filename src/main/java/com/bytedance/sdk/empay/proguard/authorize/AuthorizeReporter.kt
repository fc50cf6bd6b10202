/*
 * Sends analytics events for the outer authorize page through the shared EventTracker instance.
 * The three event reporters each start from common parameters built from the merchant and app ids
 * currently held in ShareData.PayInfo. They then add their own fields and send under a fixed event
 * name, so those ids must be set before any report. Method results take a separate path, tagged
 * with the page name.
 */
package com.bytedance.sdk.empay.proguard.authorize

import com.android.ttcjpaysdk.base.EventTracker
import com.bytedance.sdk.empay.proguard.model.ShareData
import com.bytedance.sdk.empay.proguard.report.IReporter
import com.bytedance.sdk.empay.proguard.result.BridgeJsonBuilder

class AuthorizeReporter : IReporter {

    /**
     * Used only by reportMethodResult as the page tag.
     */
    private val pageName = "CJPayOuterAuthorizeActivity"

    fun reportAuthShow() {
        val json = BridgeJsonBuilder.getCommonParams(ShareData.PayInfo.merchantId, ShareData.PayInfo.appId)
        EventTracker.getInstance().onEvent("wallet_tixian_businesstopay_auth_show", json)
    }

    fun reportAuthClick(buttonName: String) {
        val json = BridgeJsonBuilder.getCommonParams(ShareData.PayInfo.merchantId, ShareData.PayInfo.appId)
        json.put("button_name", buttonName)
        EventTracker.getInstance().onEvent("wallet_tixian_businesstopay_auth_click", json)
    }

    fun reportAuthResult(result: String, errorCode: String, errorMsg: String) {
        val json = BridgeJsonBuilder.getCommonParams(ShareData.PayInfo.merchantId, ShareData.PayInfo.appId)
        json.put("result", result)
        json.put("error_code", errorCode)
        json.put("error_message", errorMsg)
        EventTracker.getInstance().onEvent("wallet_businesstopay_auth_result", json)
    }

    fun reportMethodResult(methodName: String, result: String?, errorCode: String?, errorMsg: String? = "") {
        // A null result or message becomes an empty string, while a null error code is passed on
        // unchanged.
        EventTracker.getInstance().onMethodResult(pageName, methodName, errorCode, result ?: "", errorMsg ?: "")
    }
}
