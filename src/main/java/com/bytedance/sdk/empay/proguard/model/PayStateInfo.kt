/*
 * Serializable display state for one payment option. It starts unselected, disabled, with no
 * channel and blank texts.
 */
package com.bytedance.sdk.empay.proguard.model

import com.bytedance.sdk.empay.proguard.outerpay.OuterPayRouter

import java.io.Serializable

class PayStateInfo : Serializable {
    @JvmField
    var selected = false
    @JvmField
    var enabled = false
    @JvmField
    var channel: OuterPayRouter.PayType? = null
    @JvmField
    var title = ""
    @JvmField
    var subtitle = ""
}
