/*
 * Runs a task on an activity's main looper after two posts, first through the decor view and then
 * through a Handler. The task is dropped if the activity is finishing at either step, and posting
 * errors are swallowed.
 */
package com.bytedance.sdk.empay.proguard.result

import android.app.Activity
import android.os.Handler

object SafePoster {
	fun postSafely(activity: Activity?, runnable: Runnable) {
		try {
			activity?.window?.decorView?.post(SafeActivityRunnable(activity, runnable))
		} catch (ignored: Throwable) {
		}
	}

	private class SafeActivityRunnable(private val activity: Activity?, private val runnable: Runnable) : Runnable {
		override fun run() {
			if (activity == null || activity.isFinishing) return
			Handler(activity.mainLooper).post {
				if (activity == null || activity.isFinishing) return@post
				runnable.run()
			}
		}
	}
}
