/*
 * Asks the model for a trade's status, passes the answer to the view, and reports how long the
 * query took. queryTrade hands the model a callback with a failure branch and a success branch.
 * Each branch forwards the message or bean to the view, reports the time elapsed since startTime,
 * and resets startTime to 0. startTime is recorded after the model call is issued.
 */
package com.bytedance.sdk.empay.proguard.tradequery

import com.android.ttcjpaysdk.base.network.d
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.bytedance.sdk.empay.proguard.cashier.CashierParams
import com.bytedance.sdk.empay.proguard.model.TradeQueryModel
import com.bytedance.sdk.empay.proguard.mvp.BasePresenter
import org.json.JSONObject

class TradeQueryPresenter constructor() : BasePresenter<TradeQueryModel, com.android.ttcjpaysdk.integrated.counter.b.d>() {

    /**
     * Start of the pending query in epoch milliseconds; 0 when no query is timed.
     */
    private var startTime = 0L

    /**
     * 查询流水状态
     */
    fun queryTrade(extParams: Map<String, String>?, payInfo: JSONObject?) {
        getModel()?.queryTrade(extParams, payInfo, object :
                d<TradeQueryBean> {
            // Failure branch: the view receives only the message, and the duration is reported as
            // unsuccessful.
            override fun a(code: String?, msg: String?) {
                getRootView()?.a(msg)
                val timeDuration = System.currentTimeMillis() - startTime
                reportQueryTime(timeDuration, false)
                startTime = 0
            }

            override fun a(bean: TradeQueryBean?) {
                getRootView()?.a(bean)
                val timeDuration = System.currentTimeMillis() - startTime
                reportQueryTime(timeDuration, true)
                startTime = 0
            }
        })
        startTime = System.currentTimeMillis()
    }

    private fun reportQueryTime(timeDuration: Long, isSuccess: Boolean) {
        // Any exception from building or sending the event is swallowed, so timing reports cannot
        // disturb the query flow.
        try {

            val logObject = JSONObject()
            logObject.put("is_success",
                if (isSuccess) "0" else "1")
            logObject.put("time", timeDuration)
            CashierParams.sendEvent("wallet_rd_trade_query_time", logObject)
        } catch (e: Exception) {

        }
    }
}
