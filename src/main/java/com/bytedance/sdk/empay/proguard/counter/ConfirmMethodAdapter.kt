/*
 * RecyclerView adapter for the confirm-style payment method list. It forwards count, view type,
 * holder creation and binding to a delegate that MethodDelegateFactory builds from the
 * constructor's type. The listener, host and callback holder reach a PaymentMethodViewHolder only
 * when it is created, so they must be set before rows are first laid out. The loading, submitting
 * and other flags live in the companion object, so every instance shares them, and each state
 * change rebinds all rows.
 */
package com.bytedance.sdk.empay.proguard.counter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.delegate.MethodDelegateFactory
import com.bytedance.sdk.empay.proguard.paymethod.ConfirmMethodViewHolder
import com.bytedance.sdk.empay.proguard.paymethod.PaymentMethodViewHolder
import com.alralin.empay.R

import java.util.ArrayList

class ConfirmMethodAdapter(private val ctx: Context?, private val type: Int, private var showNum: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ConfirmMethodListener {
        fun onSelect(info: PaymentMethodInfo)
        fun onDetail(info: PaymentMethodInfo)
        fun onChanged(info: PaymentMethodInfo)
    }
    interface ConfirmAdapterHost
    interface ConfirmAdapterCallback

    // state flags shared by all adapter instances
    companion object {
        /**
         * Volatile guarantees that a read on another thread sees the latest write. The other
         * shared flags carry no such mark.
         */
        @Volatile
        private var loading = false
        fun getLoading() = loading

        private var submitting = false
        fun isSubmitting():Boolean = submitting

        private var selectionCleared = false
        private var bannerHidden = false
    }

    private val inflater = LayoutInflater.from(ctx)
    private var confirmListener: ConfirmMethodListener? = null
    fun setConfirmListener(l: ConfirmMethodListener) {
        confirmListener = l
    }

    private var host: ConfirmAdapterHost? = null
    fun setHost(h: ConfirmAdapterHost) {
        host = h
    }

    private var callbackHolder: ConfirmAdapterCallback? = null
    fun setCallbackHolder(holder: ConfirmAdapterCallback) {
        callbackHolder = holder
    }

    private var delegate: ConfirmItemDelegate? = null

    /**
     * showNum becomes the delegate's selected index. Creating any instance also resets the shared
     * selectionCleared and bannerHidden flags for all adapters.
     */
    init {
        delegate = MethodDelegateFactory.createConfirmDelegate(ctx, type)
        delegate?.setSelectedIndex(showNum)
        selectionCleared = false
        bannerHidden = false
    }

    /**
     * Returns 0 when the factory produced no delegate, which leaves the list empty.
     */
    override fun getItemCount(): Int {
        return delegate?.getItemCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return delegate?.getItemType(position) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder keeps only the values set at this moment. Setter calls made afterwards do not
        // reach holders that already exist.
        val vh = delegate?.createViewHolder(parent, viewType)
        if (vh is PaymentMethodViewHolder) {
            vh.setConfirmListener(confirmListener)
            vh.setHost(host)
            vh.setCallbackHolder(callbackHolder)
        }
        return vh ?: ConfirmMethodViewHolder(
            inflater.inflate(
                R.layout
                    .cj_pay_item_confirm_single_type_layout, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegate?.bindViewHolder(holder, position)
    }

    /**
     * The delegate copies the list and then every row is rebound.
     */
    fun setMethods(list: ArrayList<PaymentMethodInfo>) {
        delegate?.replaceMethods(list)
        notifyDataSetChanged()
    }

    /**
     * The flag is shared, so every adapter sees the change, but only this adapter is refreshed.
     */
    fun startLoading() {
        loading = true;
        notifyDataSetChanged()
    }

    fun stopLoading() {
        loading = false;
        notifyDataSetChanged()
    }

    fun startSubmitting(){
        submitting = true
        notifyDataSetChanged()
    }

    fun stopSubmitting(){
        submitting = false
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectionCleared = false
        notifyDataSetChanged()
    }

    fun hideBanner() {
        bannerHidden = false
        notifyDataSetChanged()
    }
}
