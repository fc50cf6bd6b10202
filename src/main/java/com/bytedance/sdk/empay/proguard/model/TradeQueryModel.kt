/*
 * Sends the tp.cashier.trade_query request for the trade held in ShareData.counterResponseBean and
 * relays the outcome to the caller. The biz_content JSON carries the trade number, the optional
 * pay_info and any extra fields; CashierParams wraps it with the app and merchant ids of
 * ShareData.hostInfo into gateway params and headers. The call is registered through addRequest,
 * and its result goes to callback.a either as the bean or as an error code and message.
 */
package com.bytedance.sdk.empay.proguard.model

import com.android.ttcjpaysdk.base.network.CJPayNetworkCallback
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.d
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.bytedance.sdk.empay.proguard.cashier.CashierParams
import com.bytedance.sdk.empay.proguard.mvp.RequestTracker
import org.json.JSONObject

/** Asks the cashier gateway for the state of the counter's trade. */
class TradeQueryModel : RequestTracker() {
    fun queryTrade(extParams: Map<String, String>?, payInfo: JSONObject?, callback: d<TradeQueryBean>) {
        val method = "tp.cashier.trade_query"
        val bizContent = JSONObject().apply {
            put("trade_no", ShareData.counterResponseBean.data.trade_info.trade_no)
            putOpt("pay_info", payInfo)
            // Added last, so an extra key named trade_no or pay_info overwrites the value set
            // above.
            extParams?.forEach { (key, value) -> put(key, value) }
        }.toString()
        val hostInfo = ShareData.hostInfo
        val params = CashierParams.buildRequestParams(method, bizContent, hostInfo?.appId, hostInfo?.merchantId)
        addRequest(CJPayNetworkManager.post(CashierParams.buildUrl(true, "/gateway-cashier2/tp/cashier/trade_query"),
            params, CashierParams.buildHeaders(method, bizContent), object : CJPayNetworkCallback<TradeQueryBean>() {
                override fun onSuccess(response: TradeQueryBean) = callback.a(response)
                override fun onFailure(errorCode: String, errorMessage: String) = callback.a(errorCode, errorMessage)
            }))
    }
}
