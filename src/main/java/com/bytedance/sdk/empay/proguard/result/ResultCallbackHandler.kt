/*
 * Proxy handler that reads a string map from the first argument and reports a numeric code plus
 * errorMsg (or "") to IH5PayCallback.
 */
package com.bytedance.sdk.empay.proguard.result

import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class ResultCallbackHandler(private val callback: IH5PayCallback?) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>): Any? {
        try {
            val data = args[0] as Map<String, String>
            // For example, "1" maps to 4 and "0" maps to 0. Any other or missing value maps to 2.
            // A non-map first argument is swallowed by the catch, so no callback runs.
            val code = when (data["resultCode"]) {
                "1" -> 4
                "0" -> 0
                else -> 2
            }
            callback?.onResult(code, data["errorMsg"] ?: "")
        } catch (e: Exception) {
        }
        return null
    }
}
