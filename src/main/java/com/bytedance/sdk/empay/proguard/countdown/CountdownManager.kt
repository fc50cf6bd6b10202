/*
 * Runs a one-second payment countdown for an Activity, passing "mm:ss" remaining-time text to a
 * listener and, when time runs out, showing a timeout dialog and posting a FinishEvent.
 * startCountdown builds a CountdownTick, whose onTick and onFinish call back into this manager
 * through a weak reference. The visible flag set at start decides whether text updates reach the
 * listener, but the dialog logic runs either way. cancelCountdown stops the tick and clears the
 * timer so a later startCountdown can begin a new one.
 */
package com.bytedance.sdk.empay.proguard.countdown

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.event.FinishEvent
import com.bytedance.sdk.empay.proguard.dialog.CommonDialog
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.event.EventBus
import com.bytedance.sdk.empay.proguard.util.ContextUtils
import com.alralin.empay.R
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone

class CountdownManager(private val context: Context?) {

    private var timer: CountdownTick? = null
    private var dialog: CommonDialog? = null
    var listener: CountdownListener? = null
    private var visible: Boolean = false

    fun startCountdown(remainTime: Long, isShow: Boolean) {
        visible = isShow
        // A running timer is left untouched, so repeated calls don't restart it, and zero or
        // negative time starts nothing. remainTime is in seconds: 90 becomes 90000 ms, ticking
        // every 1000 ms.
        if (remainTime > 0 && timer == null) {
            timer = CountdownTick(remainTime * 1000, 1000L, this).apply {
                start()
            }
        }
    }



    private fun formatRemainingText(context: Context?, millis: Long): String {
        // Formatting in GMT makes the millis read as a duration rather than a local clock time, so
        // 125000 ms gives "02:05".
        val format = SimpleDateFormat("mm:ss")
        format.timeZone = TimeZone.getTimeZone("GMT+00:00")
        return context?.resources?.getString(R.string.cj_pay_remaining_time, format.format(millis)) ?: ""
    }


    fun cancelCountdown() {
        timer?.cancel()
        dialog?.let { ContextUtils.dismissDialogSafely(it) }
        // Clearing timer lets a later startCountdown create a fresh one.
        timer = null
    }


    private fun updateRemainingTime(millis: Long) {
        runCatching {
            // This return leaves updateRemainingTime itself, because runCatching is inline.
            // Exceptions from the listener are swallowed.
            if (!ContextUtils.isActivityAlive(context)) return
            if (this.visible) {
                listener?.onTimeUpdated(formatRemainingText(this.context, millis))
            }
        }
    }


    private fun handleFinish() {
        runCatching {
            // Inside runCatching, a failed Activity cast in showFinishDialog is caught here rather
            // than crashing the tick.
            if (!ContextUtils.isActivityAlive(context)) return

            if (this.visible) {
                listener?.onTimeUpdated(formatRemainingText(this.context, 0))
            }

            // Show the timeout dialog unless a successful pay result is already there
            if (CJPayCallBackCenter.getInstance().payResult != null) {
                if (CJPayCallBackCenter.getInstance().payResult?.code != 0) {
                    showFinishDialog()
                }
            } else {
                showFinishDialog()
            }
            // FinishEvent is posted whether or not the dialog was shown.
            EventBus.postAsync(FinishEvent())
        }
    }


    private fun showFinishDialog() {
        if (!ContextUtils.isActivityAlive(context)) return
        CJPayCallBackCenter.getInstance().blockDialog?.showBlockDialog(context as Activity, false, null)
        // The dialog is built once and reused on later finishes. A confirm click dismisses it and
        // tells the listener.
        if (dialog == null) {
            dialog = DialogFactory.createDialog(
                DialogFactory.createParams(context as Activity)
                    .setTitle(context.resources.getString(R.string.cj_pay_time_countdown_finish_dialog_title))
                    .setConfirmText(context.resources.getString(R.string.cj_pay_i_know))
                    .setConfirmClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog?.dismiss()
                            listener?.onDialogDismissed()
                        }
                    })
                    .setHeight(270)
                    .setWidth(107)
            )
        }

        dialog?.show()
        listener?.onDialogShown()
    }

    class CountdownTick(millisInFuture: Long, countDownInterval: Long, countdownManager: CountdownManager) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * The weak reference keeps a pending timer from holding the manager alive. Once the
         * manager is collected, ticks and finish do nothing.
         */
        private val managerRef = WeakReference(countdownManager)

        override fun onTick(millisUntilFinished: Long) {
            managerRef.get()?.updateRemainingTime(millisUntilFinished)
        }

        override fun onFinish() {
            managerRef.get()?.handleFinish()
        }
    }

    interface CountdownListener {
        fun onTimeUpdated(text: String)
        fun onDialogShown()
        fun onDialogDismissed()
    }
}
