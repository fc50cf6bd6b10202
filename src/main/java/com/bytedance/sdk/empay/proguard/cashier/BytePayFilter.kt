package com.bytedance.sdk.empay.proguard.cashier

import android.content.Context
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo
import com.bytedance.sdk.empay.proguard.model.ShareData

/** Leaves byte pay out of the counter when it offers no channel to pay with. */
object BytePayFilter {
    fun shouldSkipBytePay(context: Context?): Boolean {
        val info: PayTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
        // A null context also leaves byte pay out.
        return context == null || info.paytype_info.pay_channels.isEmpty()
    }
}
