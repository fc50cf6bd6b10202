/*
 * Base event type; an event's exact runtime class name selects its listeners.
 */
package com.bytedance.sdk.empay.proguard.event

open class Event {
}
