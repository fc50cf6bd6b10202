package com.alralin.empay.core

import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder

object EMPayCore {
    /**
     * @param orderParams 订单参数
     * @param callback 订单回调
     */
    fun pay(orderParams: String, callback: IEMPayCallback?) {
        // run() is called directly, so order creation starts on the caller's thread.
        val task = PayTask.create(orderParams, callback)
        task.run()
    }

    /**
     * 主动查询订单状态（注意调用可能出现查询失败）
     * @param order 待查订单
     * @param callback 状态回调
     */
    fun checkOrder(order: EMOrder?, callback: IEMPayCallback?) {
        // This runs without orderParams, so query events carry null params.
        val task = CheckOrderTask.create(order, callback)
        task.run()
    }

}
