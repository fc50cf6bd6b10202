/*
 * RecyclerView adapter for the normal payment method list. It forwards count, view type, creation
 * and binding to a delegate that MethodDelegateFactory builds from the constructor's type. Data
 * enters through setMethods, which replaces the delegate's list and rebinds all rows. The listener
 * is handed to a PaymentMethodViewHolder only at creation, so setListener must run before the list
 * is first laid out.
 */
package com.bytedance.sdk.empay.proguard.counter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.delegate.MethodDelegateFactory
import com.bytedance.sdk.empay.proguard.paymethod.NormalMethodViewHolder
import com.bytedance.sdk.empay.proguard.paymethod.PaymentMethodViewHolder
import com.alralin.empay.R

import java.util.ArrayList

class NormalMethodAdapter(private val ctx: Context, private val type: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface NormalMethodListener {
        fun onSelect(info: PaymentMethodInfo)
        fun onDetail(info: PaymentMethodInfo)
    }

    private val inflater = LayoutInflater.from(ctx)
    private var listener: NormalMethodListener? = null
    fun setListener(l: NormalMethodListener) {
        listener = l
    }

    private var delegate: NormalItemDelegate? = null

    init {
        delegate = MethodDelegateFactory.createNormalDelegate(ctx, type)
    }

    /**
     * The id equals the position, so row 3 gets id 3. An id follows the slot, not the method shown
     * in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return delegate?.getItemCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return delegate?.getItemType(position) ?: 0
    }

    /**
     * Without a delegate, this falls back to a NormalMethodViewHolder inflated from the normal
     * item layout, not attached to parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = delegate?.createViewHolder(parent, viewType)
        if (vh is PaymentMethodViewHolder) {
            vh.setListener(listener)
        }
        return vh ?: NormalMethodViewHolder(
            inflater.inflate(
                R.layout.cj_pay_item_method_normal_layout, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegate?.bindViewHolder(holder, position)
    }

    fun setMethods(list: ArrayList<PaymentMethodInfo>) {
        delegate?.replaceMethods(list)
        notifyDataSetChanged()
    }
}
