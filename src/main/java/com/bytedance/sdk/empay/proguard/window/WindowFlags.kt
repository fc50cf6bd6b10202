package com.bytedance.sdk.empay.proguard.window

import android.app.Activity

/** Adds window flags to a page's window. */
object WindowFlags {
    fun setFlags(activity: Activity?, flags: Int) {
        // Does nothing when the activity is null or has no window yet.
        activity?.window?.addFlags(flags)
    }
}
