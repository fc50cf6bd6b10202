/*
 * Maps a payment-method list onto normal-style rows. The "addnormalcard" entry gets an
 * AddCardViewHolder, and every other entry gets a NormalMethodViewHolder. Both holders inflate the
 * same layout, so the view type only selects the holder class. Binding then passes each item's
 * PaymentMethodInfo to whichever holder was created.
 */
package com.bytedance.sdk.empay.proguard.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.counter.NormalItemDelegate
import com.bytedance.sdk.empay.proguard.paymethod.AddCardViewHolder
import com.bytedance.sdk.empay.proguard.paymethod.PaymentMethodViewHolder
import com.bytedance.sdk.empay.proguard.paymethod.NormalMethodViewHolder
import com.alralin.empay.R

class ConfirmNormalAdapter(context: Context?) : NormalItemDelegate(context) {
    override fun getItemCount(): Int {
        return getMethods().size
    }

    override fun getItemType(position: Int): Int {
        // Every entry must be a PaymentMethodInfo, or this cast throws.
        val item = getMethods()[position] as PaymentMethodInfo
        // Only the new-card entry gets its own view type
        return when (item.paymentType) {
            "addnormalcard" -> 1
            else -> 0
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> NormalMethodViewHolder(getInflater().inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
            // Type 1 reuses the normal layout, so the add-card row differs from other rows only in
            // its holder class.
            1 -> AddCardViewHolder(getInflater().inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
            else -> NormalMethodViewHolder(getInflater().inflate(R.layout.cj_pay_item_method_normal_layout, parent, false))
        }
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val paymentMethodInfo = getMethods()[position] as PaymentMethodInfo
        // Holders that are not a PaymentMethodViewHolder receive no data.
        if (holder is PaymentMethodViewHolder) {
            holder.bind(paymentMethodInfo)
        }
    }

    companion object
}
