/*
 * Keeps a single LoadingDialog in shared singleton state, with a one-shot timer that closes it if
 * nothing else does. Each show call closes any earlier dialog, builds a new one on the given
 * Activity and starts the timer. dismissLoading cancels the timer and drops the dialog. The enable
 * flag and the timeout are read from settings once, when the object is first used, so later
 * settings changes are not seen.
 */
package com.bytedance.sdk.empay.proguard.widget

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.widget.LoadingDialog

object LoadingDialogManager {

    private var loadingDialog: LoadingDialog? = null
    private val loadingEnabled: Boolean
    private val timeoutTimer: CountDownTimer

    init {
        val loadingConfig = CJPaySettingsManager.getInstance().getLoadingConfig()
        // Loading stays enabled when no config is delivered, while a delivered loading_time_out of
        // 0 makes both show methods do nothing.
        loadingEnabled = loadingConfig == null || loadingConfig.loading_time_out != 0
        val jpLoadTotalTime =
            CJPaySettingsManager.getInstance().getLoadingConfig()?.loading_time_out?.toLong() ?: 15L
        // 下发的超时秒数不在 1..Int.MAX_VALUE 内时使用 15 秒
        val timeoutMs = if (1L <= jpLoadTotalTime && Int.MAX_VALUE >= jpLoadTotalTime) {
            // loading_time_out is in seconds, so a delivered 8 gives an 8000 ms timer.
            jpLoadTotalTime * 1000
        } else {
            15000L
        }
        // 超时后关闭仍在显示的 loading
        timeoutTimer = object : CountDownTimer(timeoutMs, timeoutMs) {
            // The interval equals the total, so the timer acts as a single delay and onTick has
            // nothing to do.
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (loadingDialog != null && loadingDialog!!.isShowing() == true) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
            }
        }
    }

    fun showLoading(context: Context?, title: String?): Boolean {
        // Needs show_new_loading, an Activity context and loading enabled; if any is missing, it
        // returns false and shows nothing.
        if (CJPaySettingsManager.getInstance().getSettingsModel().show_new_loading &&
            context != null &&
            context is Activity &&
            loadingEnabled
        ) {
            // Any earlier dialog is dismissed and dropped first, so two dialogs never stack.
            val loadingDialog = this.loadingDialog
            if (loadingDialog != null) {
                if (loadingDialog.isShowing() == true) {
                    loadingDialog.dismiss()
                }
                this.loadingDialog = null
            }
            val dialog = LoadingDialog(context)
            this.loadingDialog = dialog
            dialog.showWithTitle(title)
            timeoutTimer.start()
            val loadingDialog2 = this.loadingDialog
            if (loadingDialog2 != null) {
                // The result is whatever LoadingDialog reports about the show succeeding.
                return loadingDialog2.isShowSuccess()
            }
            return false
        }
        return false
    }

    /**
     * Like showLoading, but it ignores show_new_loading, uses the dialog's default look and
     * returns nothing.
     */
    fun showDefaultLoading(context: Context?) {
        if (context != null) {
            if (context is Activity && loadingEnabled) {
                var loadingDialog = this.loadingDialog
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing() == true) {
                        loadingDialog.dismiss()
                    }
                    this.loadingDialog = null
                }
                val dialog = LoadingDialog(context)
                this.loadingDialog = dialog
                dialog.showDefault()
                timeoutTimer.start()
            }
        }
    }

    fun dismissLoading() {
        // Cancelling first keeps a pending timeout from closing a dialog shown after this call.
        timeoutTimer.cancel()
        var loadingDialog = this.loadingDialog
        if (loadingDialog != null) {
            // dismiss is called even when the dialog is not showing; the field is cleared either
            // way, so a second call only cancels the timer.
            loadingDialog.dismiss()
        }
        loadingDialog = null
        this.loadingDialog = loadingDialog
    }
}
