/*
 * Guards delayed work and dialog calls against a finishing Activity. Each check treats a context
 * that is not an Activity as not alive.
 */
package com.bytedance.sdk.empay.proguard.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

object ContextUtils {

    /**
     * 延迟执行于主线程，并仅在Activity仍然有效时执行
     */
    @JvmStatic
    fun runDelayedOnMainIfActive(activity: Context?, unit: () -> Unit, delayMillis: Long) {
        // The check happens when the delay ends, not when the task is posted; a null or
        // non-Activity context means unit never runs.
        Handler(Looper.getMainLooper()).postDelayed({
            if ((activity as? Activity)?.isFinishing == false) {
                unit()
            }
        }, delayMillis)
    }

    /**
     * 安全显示Dialog，自动检查Activity状态
     */
    @JvmStatic
    fun showDialogSafely(dialog: Dialog?, activity: Activity?) {
        try {
            // Any exception from show() is swallowed.
            activity?.takeIf { !it.isFinishing }?.let {
                dialog?.show()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 安全关闭Dialog，自动检查Dialog状态
     */
    @JvmStatic
    fun dismissDialogSafely(dialog: Dialog?) {
        try {
            // Only dismisses a dialog that is currently showing; exceptions are swallowed.
            dialog?.takeIf { it.isShowing }?.let {
                dialog.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 检查Activity是否仍然有效
     */
    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        // Returns false for a null or non-Activity context, such as an application context.
        return (context as? Activity)?.isFinishing == false
    }

    /**
     * 延迟执行于主线程，并仅在Activity仍然有效时执行
     */
    @JvmStatic
    fun View?.runDelayedIfAttached(unit: () -> Unit, delayMillis: Long) {
        if (this != null) {
            // Posts through the view's own queue. When the delay ends, unit runs only if the
            // view's context is an Activity that is not finishing.
            postDelayed({
                (context as? Activity)?.takeIf { !it.isFinishing }?.let {
                    unit()
                }
            }, delayMillis)
        }
    }
}
