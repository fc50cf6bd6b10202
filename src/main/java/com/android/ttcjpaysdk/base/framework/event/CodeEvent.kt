/*
 * Event wrapping a private code string that is empty by default.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class CodeEvent(
    private val code: String = ""
) : Event()
