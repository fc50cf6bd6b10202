/*
 * Issues the create-order and query-order POST requests through EMPayNet, with the caller's
 * callback wrapped in BuildOrderCallback or CheckOrderCallback.
 */
package com.alralin.empay.net

import com.alralin.empay.model.EMOrder

object OrderApi {

    /**
     * Both URLs are computed once, when OrderApi is first initialized, so EMInfo.config must
     * already hold the host and paths by then; later config changes are not picked up.
     */
    private val URL_ORDER_BUILD = EMPayNet.urlCreateOrder()
    private val URL_ORDER_CHECK = EMPayNet.urlQueryOrder()

    fun buildOrder(order: String, callback: IEMApiCallback<EMOrder>?) {
        val params = hashMapOf("order_params" to order)
        val headers = hashMapOf<String, String>()
        EMPayNet.execPost(URL_ORDER_BUILD, params, headers, BuildOrderCallback(callback))
    }

    fun checkOrder(tradeNo: String?, callback: IEMApiCallback<EMOrder>?) {
        // A null trade number is sent as an empty string.
        val params = hashMapOf("trade_no" to (tradeNo ?: ""))
        val headers = hashMapOf<String, String>()
        EMPayNet.execPost(URL_ORDER_CHECK, params, headers, CheckOrderCallback(callback))
    }
}
