/*
 * Converts between density-independent and screen pixels with the context's display density, using
 * a density of 1 when the context or its resources are null, and finds the Activity behind a
 * wrapped context.
 */
package com.bytedance.sdk.empay.proguard.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object DensityUtils {

    private fun density(context: Context?): Float = context?.resources?.displayMetrics?.density ?: 1f

    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Int = (dp * density(context) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int, context: Context?): Int = (dp * density(context) + 0.5f).toInt()

    @JvmStatic
    fun dipToPx(dp: Float, context: Context?): Int = (dp * density(context) + 0.5f).toInt()

    @JvmStatic
    fun pxToDp(px: Int, context: Context?): Float = px / density(context)

    /** The Activity a context belongs to, unwrapping ContextWrappers; null if there is none. */
    @JvmStatic
    fun getActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
