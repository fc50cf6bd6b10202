/*
 * Order record returned by the server; a new order starts as waiting, and only status 3 counts as
 * paid.
 */
package com.alralin.empay.model

class EMOrder {

    companion object {
        const val ORDER_STATUS_WAIT_PAY: Int = 1
        const val ORDER_STATUS_PAY_SUCCESS: Int = 3
    }

    var tradeNo: String? = null //平台订单号
    var payData: String? = null //支付拉起数据
    var status: Int = ORDER_STATUS_WAIT_PAY
    val isPaySuccess: Boolean
        get() = this.status == ORDER_STATUS_PAY_SUCCESS

    val isRight: Boolean
        get() = !tradeNo.isNullOrEmpty() && !payData.isNullOrEmpty()
}
