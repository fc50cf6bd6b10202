/*
 * listEvents names the event classes whose posts reach onEvent; null means none.
 */
package com.bytedance.sdk.empay.proguard.event

interface EventListener {
    fun onEvent(event: Event)
    fun listEvents(): Array<Class<out Event>>?
}
