package com.alralin.empay.net

import com.alralin.empay.IEMNetCallback
import com.alralin.empay.model.EMOrder
import com.alralin.empay.model.EMPayResponse
import com.alralin.empay.utils.EMPayLog
import org.json.JSONObject

/**
 * Reads an order server reply: a failed request or a reply with an error code goes to onApiFail;
 * otherwise its data becomes an EMOrder, which may lack a trade when the data does.
 */
internal class BuildOrderCallback(private val callback: IEMApiCallback<EMOrder>?) : IEMNetCallback {

    override fun onSuccess(body: String?) {
        val response = try {
            // A null body parses as "", which JSONObject rejects, so it ends up as
            // ERR_ORDER_RSP_PARSE with code -1.
            EMPayResponse.parser(JSONObject(body ?: ""))
        } catch (e: Exception) {
            EMPayLog.e("OrderCallback", "bad order reply: $body", e)
            callback?.onApiFail(-1, "ERR_ORDER_RSP_PARSE")
            return
        }
        if (!response.isSuccess) {
            callback?.onApiFail(response.code, response.msg)
            return
        }
        val data = response.data
        callback?.onApiSuccess(EMOrder().apply {
            // optString gives "" for a missing key, so tradeNo is null only when data is null.
            tradeNo = data?.optString("trade_no")
            payData = data?.optString("pay_data")
            // No data, or no status, means the order is waiting for payment.
            status = data?.optInt("status", EMOrder.ORDER_STATUS_WAIT_PAY) ?: EMOrder.ORDER_STATUS_WAIT_PAY
        })
    }

    override fun onFail(code: Int, msg: String?) {
        callback?.onApiFail(code, msg)
    }
}
