/*
 * Declares, as abstract methods, the page-level calls a web page can make through the bridge:
 * title, close, swipe toggling and visibility callbacks. Each annotation gives the name used from
 * script; concrete subclasses supply the behaviour.
 */
package com.bytedance.sdk.empay.proguard.webbridge

import com.bytedance.sdk.empay.proguard.annotation.BridgeContext
import com.bytedance.sdk.empay.proguard.annotation.BridgeMethod
import com.bytedance.sdk.empay.proguard.annotation.BridgeParam
import com.bytedance.sdk.empay.proguard.bridge.JsCallback
import org.json.JSONObject

@Deprecated("")
abstract class PageSpec {

    @BridgeMethod(
        name = "setTitle"
    )
    /**
     * No privilege is set here, unlike the other methods. The title arrives extracted, while
     * totalParams receives the whole argument object under the name __all_params__.
     */
    abstract fun setTitle(
        @BridgeParam(
            name = "title"
        ) title: String,
        @BridgeParam(
            name = "__all_params__"
        ) totalParams: JSONObject
    )

    @BridgeMethod(
        privilege = "public",
        name = "close"
    )
    abstract fun close()

    @BridgeMethod(
        privilege = "public",
        name = "setSwipeEnabled"
    )
    abstract fun setSwipeEnabled()

    @BridgeMethod(
        privilege = "public",
        name = "setSwipeDisabled"
    )
    abstract fun setSwipeDisabled()

    @BridgeMethod(
        privilege = "public",
        name = "onPageVisible"
    )
    /**
     * The callback is injected as bridge context rather than taken from the script's named
     * parameters.
     */
    abstract fun onPageVisible(
        @BridgeContext callback: JsCallback
    )

    @BridgeMethod(
        privilege = "public",
        name = "onPageInvisible"
    )
    abstract fun onPageInvisible(
        @BridgeContext callback: JsCallback
    )
}
