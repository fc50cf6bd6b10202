/*
 * Event with a read-only nullable token and read-only nullable params, both initialised to null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event
import org.json.JSONObject

class TokenParamsEvent : Event() {
    val token: String? = null
    val params: JSONObject? = null
}
