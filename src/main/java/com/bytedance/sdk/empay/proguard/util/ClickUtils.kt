/*
 * Installs click listeners that drop repeated taps within a time window, using the shared
 * ClickGuard flag.
 */
package com.bytedance.sdk.empay.proguard.util

import android.view.View

object ClickUtils {
    /**
     * 设置防重复点击事件，默认间隔500ms
     *
     * @param view View
     * @param doClick View点击后的动作
     */
    @JvmStatic
    fun <T : View> setOnSafeClick(view: T?, doClick: T.() -> Unit) {
        view?.let {
            // Uses a fixed 500 ms window.
            setOnThrottledClick(it, doClick, 500)
        }
    }

    /**
     * 设置防重复点击事件，间隔时间delayMillis可自定义
     *
     * @param view View
     * @param delayMillis 防重复点击间隔（毫秒）
     * @param doClick View点击后的动作
     */
    @JvmStatic
    fun <T : View> setOnThrottledClick(view: T?, doClick: T.() -> Unit, delayMillis: Long) {
        view ?: return
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With delayMillis 500, a tap at 0 ms runs doClick, a tap at 300 ms is ignored,
                // and a tap at 600 ms runs again.
                if (ClickGuard.isEnabled) {
                    ClickGuard.isEnabled = false
                    // The reset is scheduled before doClick runs, so the flag is re-enabled even
                    // if doClick throws.
                    ClickGuard.mainHandler.postDelayed(ClickGuard.clickResetTask, delayMillis)
                    // Receives the view passed to setOnThrottledClick, typed as T, rather than the
                    // listener's View argument.
                    doClick(view)
                }
            }
        })
    }
}
