/*
 * Receives a prefetched response, or null when none is available.
 */
package com.bytedance.sdk.empay.proguard.webview

import org.json.JSONObject

fun interface ResultCallback {

    fun onResult(data: JSONObject?)
}
