/*
 * Event with a read-only integer value that is initialised to zero.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class ValueEvent : Event() {
    val value: Int = 0
}
