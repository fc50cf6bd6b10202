/*
 * Event wrapping a private result code string that is empty unless one is given.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class CodeResultEvent(
    private val code: String = ""
) : Event()
