/*
 * Event wrapping a private read-only map of string params.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class ParamsMapEvent(private val params: Map<String, String>) : Event()
