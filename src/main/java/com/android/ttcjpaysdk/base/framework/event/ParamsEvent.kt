/*
 * Event wrapping a JSON params object and an optional service name. @JvmOverloads lets Java
 * callers leave out the service, which then stays null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event
import org.json.JSONObject

class ParamsEvent @JvmOverloads constructor(
    private val params: JSONObject,
    private val service: String? = null
) : Event()
