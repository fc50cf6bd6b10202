package com.bytedance.sdk.empay.proguard.result2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean

/** A counter page holding a list: binds its trade, hands its back press on to a listener. */
abstract class BaseViewHolder(val contentView: View) {
    interface OnBackListener {
        fun onBack(source: Int)
    }

    var onBackListener: OnBackListener? = null
    abstract val layoutId: Int
    abstract val recyclerView: RecyclerView
    abstract fun bindData(bean: CounterResponseBean?)
    abstract fun bindBackClick()

    fun getContext(): Context? = contentView.context
    /**
     * Lets callers handle back themselves when nobody listens.
     */
    fun shouldNotifyBack() = onBackListener != null
    fun notifyBack(source: Int) {
        // With no listener this does nothing. The source is passed through unchanged.
        onBackListener?.onBack(source)
    }
}
