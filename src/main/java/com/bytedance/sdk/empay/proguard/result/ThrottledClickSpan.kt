/*
 * A clickable text span that forwards to onSpanClick at most once per 500 ms. A tap within 500 ms
 * of the last accepted one is ignored and does not restart the window.
 */
package com.bytedance.sdk.empay.proguard.result

import android.text.style.ClickableSpan
import android.view.View

abstract class ThrottledClickSpan : ClickableSpan() {
	private val throttleInterval = 500
	private var lastClickTime: Long = 0L

	override fun onClick(widget: View) {
		val currentTime = System.currentTimeMillis()
		if (currentTime > 0 && lastClickTime >= 0 && currentTime - lastClickTime >= 0 && currentTime - lastClickTime < throttleInterval) {
			return
		}
		lastClickTime = currentTime
		onSpanClick(widget)
	}

	abstract fun onSpanClick(widget: View)
}
