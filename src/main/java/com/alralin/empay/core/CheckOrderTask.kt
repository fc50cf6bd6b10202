/*
 * Polls the server for an order's payment state until it reports paid, the API fails, or the
 * attempt budget runs out, reporting each outcome through both EMPayEvent and the callback. run()
 * records the start time and enters checkOrder, which schedules doCheckOrder on the main-thread
 * handler; an unpaid answer loops back into checkOrder, so the attempt counter and start time are
 * shared across every round.
 */
package com.alralin.empay.core

import android.os.SystemClock
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.init.EMInfo
import com.alralin.empay.init.EMSettings
import com.alralin.empay.model.EMOrder
import com.alralin.empay.net.IEMApiCallback
import com.alralin.empay.net.OrderApi
import com.alralin.empay.utils.EMPayEvent
import java.util.concurrent.atomic.AtomicInteger

class CheckOrderTask private constructor(private val order: EMOrder?, private val callback: IEMPayCallback?) : Runnable {

    companion object {
        private const val TAG = "CheckTask"
        fun create(order: EMOrder?, callback: IEMPayCallback?): CheckOrderTask {
            return CheckOrderTask(order, callback)
        }
    }

    private var orderParams: String? = null
    private var startTime: Long = 0
    private val checkTimes = AtomicInteger(0)
    /**
     * Both settings are read once when the task is built, so a task already created keeps the
     * interval and limit it started with.
     */
    private val checkGap: Long = EMSettings.checkOrderTimeInterval()
    private val checkCount: Int = EMSettings.checkOrderCount()

    /**
     * 主动调用订单查询时可传null
     */
    fun orderParams(orderParams: String?): CheckOrderTask {
        this.orderParams = orderParams
        return this
    }

    override fun run() {
        startTime = SystemClock.elapsedRealtime()
        checkOrder()
    }

    private fun checkOrder() {
        // The limit is checked before incrementing, so with checkCount 3 three queries run and the
        // fourth entry ends with -301; a checkCount of 0 or less fails without any query.
        if (checkTimes.get() >= checkCount) {
            EMPayEvent.sendQueryOrder(orderParams, SystemClock.elapsedRealtime() - startTime, false,
                -301, "ERR_CHECK_LOOP", order, checkTimes.get())
            callback?.onPayError(-301, "ERR_CHECK_LOOP", order)
            return
        }

        checkTimes.incrementAndGet()
        val timeout = SystemClock.elapsedRealtime()
        // 查询间隔随查询次数线性递增
        val delay = checkGap * checkTimes.get()
        EMInfo.mainH.postDelayed(object : Runnable {
            override fun run() {
                // Reports how late the runnable actually ran relative to when it was scheduled,
                // alongside the requested delay.
                EMPayEvent.sendLoopThread(SystemClock.elapsedRealtime() - timeout, delay)
                doCheckOrder()
            }
        }, delay)
    }

    private fun doCheckOrder() {
        OrderApi.checkOrder(order?.tradeNo, object : IEMApiCallback<EMOrder?> {
            override fun onApiFail(code: Int, msg: String?) {
                EMPayEvent.sendQueryOrder(orderParams, SystemClock.elapsedRealtime() - startTime, false, code, msg, order, checkTimes.get())
                // An API failure ends polling at once; it is not retried.
                callback?.onPayError(code, msg, order)
            }

            override fun onApiSuccess(data: EMOrder?) {
                if (data != null && data.isPaySuccess) {
                    EMPayEvent.sendQueryOrder(orderParams, SystemClock.elapsedRealtime() - startTime, true, 0, "success", order, checkTimes.get())
                    callback?.onPaySuccess(data)
                } else {
                    checkOrder()
                }
            }
        })
    }
}
