/*
 * Makes the status bar transparent and lets the layout extend beneath it, with dark status-bar
 * icons when lightStatusBar is set. A null window leaves everything untouched, the root view
 * included.
 */
package com.bytedance.sdk.empay.proguard.window

import android.graphics.Color
import android.view.View
import android.view.Window

/** Lays a page out under a transparent status bar. */
object WindowUtils {
    fun setTransparent(window: Window?, rootView: View?, lightStatusBar: Boolean) {
        window ?: return
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (lightStatusBar) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
        rootView?.fitsSystemWindows = false
    }
}
