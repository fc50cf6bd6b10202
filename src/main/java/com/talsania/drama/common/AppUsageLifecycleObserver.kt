/*
 * Accumulates the time between each onStart and the following onStop on the elapsedRealtime clock,
 * which changes to the wall clock do not affect.
 */
package com.talsania.drama.common

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Adds up the time the observed owner spends started, in milliseconds.
 */
class AppUsageLifecycleObserver : DefaultLifecycleObserver {

    private var startTime: Long = 0L
    private var totalUsageTime: Long = 0L

    override fun onStart(owner: LifecycleOwner) {
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onStop(owner: LifecycleOwner) {
        // A startTime of 0 means "not started", so a stop without a prior start adds nothing.
        if (startTime != 0L) {
            totalUsageTime += SystemClock.elapsedRealtime() - startTime
            startTime = 0L
        }
        Log.d("AppUsage1", "usage so far: $totalUsageTime ms")
    }

    fun getTotalUsageTime(): Long {
        // Includes the stretch still running: with 2000 ms stored, a start at 1000 and the clock
        // now at 4000, the result is 5000.
        val running = if (startTime != 0L) SystemClock.elapsedRealtime() - startTime else 0L
        return totalUsageTime + running
    }
}
