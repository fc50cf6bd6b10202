/*
 * Abstract base for popups that inflate a layout resource into a supplied container and keep
 * shared trade, callback and polling state. Subclasses supply every close, confirm, loading,
 * result and message behaviour, while resetState stops polling and reports an unchecked toggle.
 */
package com.bytedance.sdk.empay.proguard.result2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.b
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.bytedance.sdk.empay.proguard.callback.CallbackHolder
import com.bytedance.sdk.empay.proguard.cashier.PollingTask

/**
 * contentView must be a ViewGroup, because init casts it; any other View makes construction throw
 * ClassCastException.
 */
abstract class BaseCounterPopup(contentView: View, resId: Int) : b(contentView) {
    var tradeQueryBean: TradeQueryBean? = null
    var payInfo: CallbackHolder.ConfirmCallback? = null
    var progressController: PollingTask? = null
    var available: Boolean = false

    interface OnToggleListener {
        fun onToggle(check: Boolean)
    }
    interface OnTextListener {
        fun onText(text: String)
    }

    var toggleListener: OnToggleListener? = null
    var textListener: OnTextListener? = null
    var message: String? = null

    /**
     * With a non-null root and no attach flag, inflate attaches the inflated views as children of
     * contentView.
     */
    init {
        // Inflate the popup layout into the supplied container
        LayoutInflater.from(a()).inflate(resId, contentView as ViewGroup)
    }

    /**
     * Both calls are null-safe, so a missing controller or listener is skipped; an override keeps
     * this behaviour only if it calls super.
     */
    open fun resetState() {
        progressController?.stop()
        toggleListener?.onToggle(false)
    }

    abstract fun onClose()
    abstract fun onCancel()
    abstract fun onConfirm()
    abstract fun onPayClick()
    abstract fun setLoading(isLoading: Boolean)
    abstract fun showLoading()
    abstract fun onSuccess()
    abstract fun hideLoading()
    abstract fun onRetry()
    abstract fun onProcessing()
    abstract fun onError()
    abstract fun showMessage(text: String)
}
