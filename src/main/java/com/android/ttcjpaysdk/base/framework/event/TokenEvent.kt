/*
 * Event wrapping a private token string that may be null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class TokenEvent(private val token: String?) : Event()
