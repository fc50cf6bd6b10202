/*
 * Holds one payment-method row for a RecyclerView and leaves binding to subclasses. It stores up
 * to four adapter callback references, each filled by its own setter and null until that setter is
 * called.
 */
package com.bytedance.sdk.empay.proguard.paymethod

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.counter.ConfirmMethodAdapter
import com.bytedance.sdk.empay.proguard.counter.NormalMethodAdapter

open class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var iconInfo: ConfirmMethodAdapter.ConfirmAdapterHost? = null
    var subTitleInfo: ConfirmMethodAdapter.ConfirmMethodListener? = null
    var titleStyle: NormalMethodAdapter.NormalMethodListener? = null
    var badgeInfo: ConfirmMethodAdapter.ConfirmAdapterCallback? = null

    /**
     * Each setter writes one field as named: setHost fills iconInfo, setConfirmListener fills
     * subTitleInfo, setListener fills titleStyle and setCallbackHolder fills badgeInfo.
     */
    fun setHost(host: ConfirmMethodAdapter.ConfirmAdapterHost?) { iconInfo = host }
    fun setConfirmListener(listener: ConfirmMethodAdapter.ConfirmMethodListener?) { subTitleInfo = listener }
    fun setListener(listener: NormalMethodAdapter.NormalMethodListener?) { titleStyle = listener }
    fun setCallbackHolder(holder: ConfirmMethodAdapter.ConfirmAdapterCallback?) { badgeInfo = holder }
    /**
     * Returns the NormalMethodListener stored by setListener, or null.
     */
    fun getListener() = titleStyle

    // Subclasses bind the payment method to their views
    open fun bind(info: PaymentMethodInfo) {
    }
}
