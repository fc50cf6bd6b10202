/*
 * Event exposing a read-only enabled flag that is initialised to false.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class AnimationEvent : Event() {
    val enabled: Boolean = false
}
