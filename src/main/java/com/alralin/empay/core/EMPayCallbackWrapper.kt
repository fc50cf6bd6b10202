package com.alralin.empay.core

import android.os.SystemClock
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.empay.utils.EMPayEvent

/** Sends the pay result event, with the time since the pay began, before the host hears the result. */
internal class EMPayCallbackWrapper(private val orderParams: String, private val callback: IEMPayCallback?) : IEMPayCallback {

    /**
     * Start is taken at construction, on elapsedRealtime, so the reported time doesn't jump when
     * the wall clock is changed.
     */
    private val start = SystemClock.elapsedRealtime()

    override fun onPaySuccess(order: EMOrder?) {
        // The event is sent even when the host gave no callback.
        EMPayEvent.sendPayResult(orderParams, SystemClock.elapsedRealtime() - start, true, 0, "success", order)
        callback?.onPaySuccess(order)
    }

    override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
        EMPayEvent.sendPayResult(orderParams, SystemClock.elapsedRealtime() - start, false, code, msg, order)
        callback?.onPayError(code, msg, order)
    }
}
