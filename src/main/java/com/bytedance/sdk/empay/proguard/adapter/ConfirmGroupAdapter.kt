/*
 * Feeds a payment-method list from the ConfirmItemDelegate base into recycler rows. Items whose
 * paymentType is "addcard" or "quickpay" inflate the grouped confirm layout, and all others
 * inflate the single layout. Both row kinds use ConfirmMethodViewHolder, and binding hands each
 * item's PaymentMethodInfo to the holder.
 */
package com.bytedance.sdk.empay.proguard.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.counter.ConfirmItemDelegate
import com.bytedance.sdk.empay.proguard.paymethod.PaymentMethodViewHolder
import com.bytedance.sdk.empay.proguard.paymethod.ConfirmMethodViewHolder
import com.alralin.empay.R

class ConfirmGroupAdapter(context: Context?) : ConfirmItemDelegate(context) {
    override fun getItemCount(): Int {
        return getMethods().size
    }

    override fun getItemType(position: Int): Int {
        // 0 uses the grouped layout, everything else the single layout
        return when ((getMethods()[position] as PaymentMethodInfo).paymentType) {
            "addcard", "quickpay" -> 0
            else -> 1
        }
    }

    /**
     * Only the inflated layout differs between the two types. An unexpected viewType falls back to
     * the single layout instead of failing.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ConfirmMethodViewHolder(getInflater().inflate(R.layout.cj_pay_item_confirm_group_type_layout, parent, false))

            1 -> ConfirmMethodViewHolder(getInflater().inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false))

            else -> ConfirmMethodViewHolder(getInflater().inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false))
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if the list holds anything other than PaymentMethodInfo. Holders that
        // are not a PaymentMethodViewHolder are left unbound.
        val paymentMethodInfo = getMethods()[position] as PaymentMethodInfo
        if (holder is PaymentMethodViewHolder) {
            holder.bind(paymentMethodInfo)
        }

    }
}
