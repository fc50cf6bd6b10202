/*
 * Drives one payment from start to finish: run() logs the start, asks the server to build an order
 * from the raw parameters, hands the order's payData to the TTCJPay SDK, and after an SDK success
 * starts a CheckOrderTask to confirm the payment with the server. Each stage reports its duration
 * and result through EMPayEvent, and any failure ends the chain with one onPayError call. The
 * callback held here is the wrapped one made in create(), and that same object is handed on to the
 * polling task.
 */
package com.alralin.empay.core

import android.os.SystemClock
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.empay.net.IEMApiCallback
import com.alralin.empay.net.OrderApi
import com.alralin.empay.utils.EMPayEvent
import com.alralin.empay.utils.EMPayLog
import com.alralin.empay.utils.TTPayHelper
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.HashMap

class PayTask private constructor(private val orderParams: String, private val callback: IEMPayCallback?) : Runnable {

    companion object {
        private const val TAG = "PayTask"
        fun create(params: String, callback: IEMPayCallback?): PayTask {
            // The caller's callback is never stored directly; every outcome of this task goes
            // through an EMPayCallbackWrapper built from the same params.
            return PayTask(params, EMPayCallbackWrapper(params, callback))
        }
    }

    override fun run() {
        EMPayEvent.sendPayBegin(orderParams)
        createOrder()
    }

    private fun createOrder() {
        val start = SystemClock.elapsedRealtime()
        OrderApi.buildOrder(orderParams, object : IEMApiCallback<EMOrder?> {
            override fun onApiFail(code: Int, msg: String?) {
                EMPayEvent.sendCreateOrder(orderParams, SystemClock.elapsedRealtime() - start, false, code, msg, null)
                callback?.onPayError(code, msg, null)
            }

            override fun onApiSuccess(data: EMOrder?) {
                // An order is usable only with a non-empty tradeNo and payData; a null or
                // incomplete response is reported as -202 ERR_ORDER_RSP_NULL, with the incomplete
                // order passed along.
                val dataIsRight = (data != null && data.isRight)
                EMPayEvent.sendCreateOrder(orderParams, SystemClock.elapsedRealtime() - start, dataIsRight, if (dataIsRight) 0 else -202, if (dataIsRight) "success" else "ERR_ORDER_RSP_NULL", null)
                if (data != null && dataIsRight) {
                    callTTCJPay(data)
                } else {
                    callback?.onPayError(-202, "ERR_ORDER_RSP_NULL", data)
                }
            }
        })
    }

    private fun callTTCJPay(data: EMOrder) {
        val start = SystemClock.elapsedRealtime()
        try {
            val params: MutableMap<String, String> = HashMap<String, String>()
            // payData must be a JSON object; each top-level value is turned into a string with
            // optString, so nested objects arrive as their JSON text, and invalid JSON throws into
            // the catch below.
            val tempJson = JSONObject(data.payData ?: "")
            val tempKeys = tempJson.keys()
            while (tempKeys.hasNext()) {
                val key = tempKeys.next()
                val value = tempJson.optString(key)
                params[key] = value
            }
            TTPayHelper.pay(params, object : TTCJPayObserver {
                override fun onPayCallback(cjPayResult: TTCJPayResult?) {
                    // Only SDK code 0 counts as success; a null result is treated as a failure
                    // with code -1.
                    val isSuccess = (cjPayResult != null && cjPayResult.code == 0)
                    EMPayEvent.sendTTCJPay(orderParams, SystemClock.elapsedRealtime() - start, isSuccess, if (isSuccess) 0 else (cjPayResult?.code ?: -1), if (isSuccess) "success" else "ttcjpay error", data)
                    if (isSuccess) {
                        checkOrder(data, cjPayResult)
                    } else {
                        callback?.onPayError(cjPayResult?.code ?: -1, "ttcjpay error", data)
                    }
                }

                override fun onEvent(eventName: String?, params: Map<String?, String?>?) {
                }

                override fun onWebViewInit(weakReference: WeakReference<WebView?>?) {
                }

                override fun onMonitor(monitorName: String?, code: Int, json: JSONObject?) {
                }
            })
        } catch (ex: Throwable) {
            EMPayLog.e(TAG, "ttcjpay error: ", ex)
            // Exceptions from parsing payData or starting the SDK are logged to the event with
            // code -2 and the stack trace, while the callback receives -1.
            EMPayEvent.sendTTCJPay(orderParams, SystemClock.elapsedRealtime() - start, false, -2, ex.stackTraceToString(), data)
            callback?.onPayError(-1, "ttcjpay error2: " + ex.message, data)
        }
    }

    /**
     * The SDK's success only starts polling; success reaches the callback only once the server
     * reports the order paid.
     */
    private fun checkOrder(order: EMOrder, cjPayResult: TTCJPayResult?) {
        val task = CheckOrderTask.create(order, callback)
        task.orderParams(orderParams).run()
    }
}
