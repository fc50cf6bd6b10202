/*
 * Holds one global throttle flag shared by every view set up through ClickUtils. A click on one
 * view blocks all the others until clickResetTask runs on the main thread.
 */
package com.bytedance.sdk.empay.proguard.util

import android.os.Handler
import android.os.Looper

class ClickGuard {
    companion object {
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        // 重置状态的任务
        val clickResetTask: Runnable = Runnable {
            isEnabled = true
        }

        // 防抖动间隔
        private var delayMillis: Long = 500

        var isEnabled: Boolean = true
    }
}
