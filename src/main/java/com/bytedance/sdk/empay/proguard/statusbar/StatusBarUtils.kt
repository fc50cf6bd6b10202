package com.bytedance.sdk.empay.proguard.statusbar

import android.app.Activity
import android.view.View
import android.view.WindowInsetsController

object StatusBarUtils {

    /**
     * Dark status bar icons on a light page (light true) or light icons on a dark page; the page's
     * fake status bar view, when there is one, is sized to the real status bar.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity?, fakeStatusBarView: View?, light: Boolean) {
        val window = activity?.window ?: return
        val appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        // The mask limits the change to the light-status flag. Passing 0 clears it and leaves
        // other appearance flags alone. A null controller skips this step.
        window.insetsController?.setSystemBarsAppearance(if (light) appearance else 0, appearance)
        fakeStatusBarView?.let { view ->
            val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (id > 0) {
                // Changed only when the view already has layout params. The new height applies on
                // the next layout pass.
                view.layoutParams?.height = activity.resources.getDimensionPixelSize(id)
            }
        }
    }
}
