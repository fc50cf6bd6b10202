/*
 * Forwards payment requests: init stores the application context and config in EMInfo and calls
 * TTPayHelper.init, while pay and checkOrder pass their arguments unchanged to EMPayCore.
 */
package com.alralin.empay

import android.content.Context
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.core.EMPayCore
import com.alralin.empay.init.EMInfo
import com.alralin.empay.model.EMOrder
import com.alralin.empay.utils.TTPayHelper

object EMPaySdk {

    const val VERSION = "1.1.0.3"

    fun init(context: Context?, config: EMPayConfig?) {
        // Stores the application context, not the context passed in; a null context stays null.
        EMInfo.context = context?.applicationContext
        EMInfo.config = config
        TTPayHelper.init()
    }

    fun pay(orderParams: String, callback: IEMPayCallback?) {
        EMPayCore.pay(orderParams, callback)
    }

    fun checkOrder(orderNo: EMOrder?, callback: IEMPayCallback?) {
        EMPayCore.checkOrder(orderNo, callback)
    }
}
