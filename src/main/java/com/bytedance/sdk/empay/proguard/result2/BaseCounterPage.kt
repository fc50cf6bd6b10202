/*
 * Base for counter pages built on one content view: it keeps the CounterResponseBean the page
 * shows, a back-pressed flag and the listener to which a confirm is handed, while subclasses
 * supply the layout, rendering, loading states and confirm button. The bean and flag are only
 * stored here; callers decide when to set and read them.
 */
package com.bytedance.sdk.empay.proguard.result2

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean

/** A page of the cashier counter: its views, the trade it shows and the confirm it hands on. */
abstract class BaseCounterPage(val contentView: View) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Read once at construction from contentView.
     */
    val context: Context = contentView.context
    var onConfirmListener: OnConfirmListener? = null
    /**
     * Starts at 0 and is only stored here.
     */
    var methodShowType = 0
    private var bean: CounterResponseBean? = null
    private var backPressed = false

    /**
     * Null until setResponseBean is called; read-only outside, the setter being the one way to
     * change it.
     */
    val responseBean: CounterResponseBean? get() = bean

    fun setResponseBean(responseBean: CounterResponseBean?) {
        bean = responseBean
    }

    fun setBackPressed(pressed: Boolean) {
        backPressed = pressed
    }

    fun isBackPressed() = backPressed

    abstract fun getLayoutId(): Int
    abstract fun isFullScreen(): Boolean
    abstract fun getRootView(): View
    abstract fun onConfigurationChanged(newConfig: Configuration)
    abstract fun bindListeners()
    abstract fun showData(data: CounterResponseBean?)
    abstract fun showTime(time: String)
    abstract fun setLoadingVisible(isVisible: Boolean)
    abstract fun setConfirmLoadingVisible(isVisible: Boolean)
    abstract fun setBackVisible(isVisible: Boolean)
    abstract fun resetLoadingState()
    abstract fun setConfirmEnabled(isEnabled: Boolean)
    abstract fun getPaymentListView(): RecyclerView?
    abstract fun updateConfirmButton(isDisabled: Boolean)
    abstract fun updateMiddleTitle()
}
