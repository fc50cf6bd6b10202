/*
 * Global holder for the app context, configuration and a main-looper Handler that CheckOrderTask
 * posts its polling onto.
 */
package com.alralin.empay.init

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alralin.empay.EMPayConfig

object EMInfo {
    var context: Context? = null
    val mainH: Handler = Handler(Looper.getMainLooper())
    var config: EMPayConfig? = null
}
