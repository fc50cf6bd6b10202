/*
 * Event holding a private flag on whether to animate, which defaults to false.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class AnimEvent(
    private val isDoAnim: Boolean = false
) : Event()
