/*
 * Event carrying a callback event code and a data string, both empty by default. Its companion
 * exposes two card-status strings, for having a card and having none, through getters.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.bytedance.sdk.empay.proguard.event.Event

class CJPayMiniAppCallbackEvent(
    @JvmField var eventCode: String = "",
    @JvmField var data: String = "",
): Event(), CJPayObject {
    companion object {
       private var HAS_CARD: String = "has_card"
       private var NONE_CARD: String = "none_card"

        fun getHasCard(): String {
            return HAS_CARD
        }

       fun getNoneCard(): String {
            return NONE_CARD
        }
    }
}
