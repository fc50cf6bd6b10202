package com.bytedance.sdk.empay.proguard.bridge

import android.app.Activity

/** Where a bridge call's answer goes, and the page it came from. */
interface JsCallback {
    val activity: Activity?

    fun onResult(br: BridgeResult)

    /**
     * This only forwards, so implementers override onResult alone.
     */
    fun respond(result: BridgeResult) = onResult(result)
}
