/*
 * Forwards each logging call, with its tag, message and throwable, to the android.util.Log method
 * of the same level.
 */
package com.talsania.drama.common

import android.util.Log
import com.tencent.rfix.loader.log.IRFixLog

/**
 * Hands the hot-patch loader's log lines to the Android log.
 */
class CustomRFixLog : IRFixLog {
    override fun v(tag: String, msg: String) { Log.v(tag, msg) }
    override fun d(tag: String, msg: String) { Log.d(tag, msg) }
    override fun i(tag: String, msg: String) { Log.i(tag, msg) }
    override fun w(tag: String, msg: String) { Log.w(tag, msg) }
    /**
     * The throwable overloads keep the stack trace in the log output.
     */
    override fun w(tag: String, msg: String, tr: Throwable) { Log.w(tag, msg, tr) }
    override fun e(tag: String, msg: String) { Log.e(tag, msg) }
    override fun e(tag: String, msg: String, tr: Throwable) { Log.e(tag, msg, tr) }
}
