/*
 * Event wrapping a private token string that cannot be null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class TokenOnlyEvent(private val token: String) : Event()
