/*
 * Abstract base for confirm-list item providers, holding its own copy of the payment methods and a
 * selected index that the adapter sets from showNum. Subclasses supply the count, view types,
 * holder creation and binding that ConfirmMethodAdapter forwards to.
 */
package com.bytedance.sdk.empay.proguard.counter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

import java.util.ArrayList

abstract class ConfirmItemDelegate(ctx:Context?) {

    private val inflater = LayoutInflater.from(ctx)
    private val methods = ArrayList<PaymentMethodInfo>()
    fun getMethods():ArrayList<PaymentMethodInfo>{
        return methods
    }

    private var selectedIndex = 0
    fun setSelectedIndex(idx:Int){
        selectedIndex = idx
    }
    fun getInflater():LayoutInflater{
        return inflater
    }

    /**
     * Copies the entries into the delegate's own list, so later changes to the caller's list do
     * not reach it. It is open so subclasses can extend it.
     */
    open fun replaceMethods(list: ArrayList<PaymentMethodInfo>) {
        methods.clear()
        methods.addAll(list)
    }


    abstract fun getItemType(idx: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, idx: Int)

    abstract fun getItemCount(): Int
}
