/*
 * Thin logging wrapper that prefixes every tag with "EMPay-"; both the d and e overloads write
 * through Log.e.
 */
package com.alralin.empay.utils

import android.util.Log

internal object EMPayLog {

    private const val ROOT_TAG = "EMPay-"

    fun d(msg: String) {
        d("", msg)
    }

    fun d(tag: String, msg: String) {
        Log.e("$ROOT_TAG$tag", msg)
    }

    fun e(msg: String, tr: Throwable? = null) {
        e("", msg, tr)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e("$ROOT_TAG$tag", msg, tr)
    }
}
