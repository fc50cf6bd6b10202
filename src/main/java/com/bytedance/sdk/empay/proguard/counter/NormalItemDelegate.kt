/*
 * Abstract base for normal-list item providers, keeping its own copy of the methods and an
 * inflater. Subclasses decide the item count, view types, holder creation and binding for
 * NormalMethodAdapter. Unlike ConfirmItemDelegate, it keeps no selected index.
 */
package com.bytedance.sdk.empay.proguard.counter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

import java.util.ArrayList

abstract class NormalItemDelegate(ctx:Context?) {
    private val inflater = LayoutInflater.from(ctx)
    private val methods = ArrayList<PaymentMethodInfo>()
    fun getMethods():ArrayList<PaymentMethodInfo>{
        return methods
    }

    fun getInflater():LayoutInflater{
        return inflater
    }

    open fun replaceMethods(list:ArrayList<PaymentMethodInfo>){
        methods.clear()
        methods.addAll(list)
    }

    abstract fun getItemType(idx:Int):Int
    abstract fun createViewHolder(parent: ViewGroup, viewType:Int):RecyclerView.ViewHolder
    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, idx:Int)
    abstract fun getItemCount():Int
}
