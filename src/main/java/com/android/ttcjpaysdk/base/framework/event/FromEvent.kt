/*
 * Event storing a private from string that defaults to empty.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class FromEvent(
    private val from: String = ""
) : Event()
