/*
 * Reports payment lifecycle analytics events. Each event is a new JSONObject that starts with
 * pay_aid, is filled per event type and is passed to the host's onEventSender. Order-related
 * events also carry the order number and status, plus shortplay_id and combo_id parsed from an
 * ampersand-separated order parameter string and a derived combo_type. Nothing is sent when
 * EMInfo.config is null.
 */
package com.alralin.empay.utils

import com.alralin.empay.init.EMInfo
import com.alralin.empay.model.EMOrder
import org.json.JSONObject

object EMPayEvent {
    private const val TAG = "EMPayEvent"
    private const val PRE = "empay_"

    private const val N_INIT = "${PRE}init"
    private const val N_PAY_BEGIN = "${PRE}pay_begin"
    private const val N_PAY = "${PRE}pay"
    private const val N_CREATE_ORDER = "${PRE}create_order"
    private const val N_TTPAY = "${PRE}ttpay"
    private const val N_QUERY_ORDER = "${PRE}query_order"
    private const val N_LOOP_THREAD = "${PRE}loop_thread"

    fun sendInit(duration: Long, code: Int, msg: String) {
        val params = buildParams()
        params.put("duration", duration)
        params.put("code", code)
        params.put("msg", msg)
        send(N_INIT, params)
    }

    fun sendPayBegin(orderParams: String?) {
        val params = buildParams()
        handleOrder(orderParams, null, params)
        send(N_PAY_BEGIN, params)
    }

    fun sendPayResult(
        orderParams: String?,
        duration: Long,
        success: Boolean,
        code: Int,
        msg: String?,
        emOrder: EMOrder?
    ) {
        val params = buildParams()
        params.put("duration", duration)
        // Success is reported as the strings "yes" or "no", not as a JSON boolean.
        params.put("success", if (success) "yes" else "no")
        params.put("err_code", code)
        // With org.json, putting a null message leaves err_msg out of the event.
        params.put("err_msg", msg)
        handleOrder(orderParams, emOrder, params)
        send(N_PAY, params)
    }

    fun sendCreateOrder(
        orderParams: String?,
        duration: Long,
        success: Boolean,
        code: Int,
        msg: String?,
        emOrder: EMOrder?
    ) {
        val params = buildParams()
        params.put("duration", duration)
        params.put("success", if (success) "yes" else "no")
        params.put("err_code", code)
        params.put("err_msg", msg)
        handleOrder(orderParams, emOrder, params)
        send(N_CREATE_ORDER, params)
    }

    fun sendTTCJPay(
        orderParams: String?,
        duration: Long,
        success: Boolean,
        code: Int,
        msg: String?,
        emOrder: EMOrder?
    ) {
        val params = buildParams()
        params.put("duration", duration)
        params.put("success", if (success) "yes" else "no")
        params.put("err_code", code)
        params.put("err_msg", msg)
        handleOrder(orderParams, emOrder, params)
        send(N_TTPAY, params)
    }

    fun sendQueryOrder(
        orderParams: String?,
        duration: Long,
        success: Boolean,
        code: Int,
        msg: String?,
        emOrder: EMOrder?,
        loop: Int
    ) {
        val params = buildParams()
        params.put("duration", duration)
        params.put("success", if (success) "yes" else "no")
        params.put("err_code", code)
        params.put("err_msg", msg)
        // Records the query attempt count that the caller passes in.
        params.put("loop", loop)
        handleOrder(orderParams, emOrder, params)
        send(N_QUERY_ORDER, params)
    }

    fun sendLoopThread(duration: Long, delay: Long) {
        val params = buildParams()
        params.put("duration", duration)
        params.put("delay", delay)
        // Derived wait time, e.g. duration 1500 and delay 1000 give wait 500.
        params.put("wait", duration - delay)
        send(N_LOOP_THREAD, params)
    }

    /**
     * putOpt skips null values, so a null tradeNo or status simply leaves that key out.
     */
    private fun handleOrder(orderParams: String?, emOrder: EMOrder?, params: JSONObject) {
        if (emOrder != null) {
            params.putOpt("order_no", emOrder.tradeNo)
            params.putOpt("order_status", emOrder.status)
        }
        if (orderParams != null) {
            // Parses text such as "shortplay_id=42&combo_id=7" into key and value pairs.
            val eles = orderParams.split("&").ifEmpty { null }
            eles?.forEach { item ->
                val group = item.split("=")
                val key = group.getOrNull(0)
                val value = group.getOrNull(1)
                // Items without a key or value, such as "combo_id=" or "flag", are skipped; for
                // "a=b=c" only "b" is taken as the value.
                if (key.isNullOrEmpty() || value.isNullOrEmpty()) return@forEach
                // Only these two keys are copied; if a key repeats, the last occurrence overwrites
                // earlier ones.
                when (key) {
                    "shortplay_id" -> {
                        params.putOpt("shortplay_id", value)
                    }

                    "combo_id" -> {
                        params.putOpt("combo_id", value)
                    }
                }
            }
        }
        // combo_type is "2" only for a non-empty shortplay_id other than "0"; "shortplay_id=0" or
        // no order string gives "1".
        val shortPlayId = params.optString("shortplay_id", "").takeIf { it.isNotEmpty() && it != "0" }
        if (!shortPlayId.isNullOrEmpty()) {
            params.putOpt("combo_type", "2")
        } else {
            params.putOpt("combo_type", "1")
        }
    }

    private fun buildParams(): JSONObject {
        val params = JSONObject()
        // Uses "0" when config or appId is null.
        params.putOpt("pay_aid", EMInfo.config?.appId ?: "0")
        return params
    }

    private fun send(event: String, params: JSONObject) {
        EMInfo.config?.onEventSender(event, params)
    }
}
