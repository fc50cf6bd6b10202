/*
 * Data-free event, identified only by its type.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.bytedance.sdk.empay.proguard.event.Event

class FinishEvent : Event()
