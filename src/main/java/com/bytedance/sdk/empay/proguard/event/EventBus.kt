/*
 * Process-wide bus that routes events to listeners keyed by event class name. register and
 * unregister maintain the per-name lists. The post methods deliver either on the caller's thread
 * or later through the main-thread handler, to all listeners or only the latest one added. Every
 * public method synchronizes on the object.
 */
package com.bytedance.sdk.empay.proguard.event

import android.os.Handler
import android.os.Looper
import java.util.HashMap
import java.util.LinkedList

object EventBus {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by Class.getName, so an event of a subclass reaches only listeners registered for that
     * exact class.
     */
    private val listeners: HashMap<String, LinkedList<EventListener>> = hashMapOf()

    /**
     * 注册事件监听器
     */
    @Synchronized
    fun register(listener: EventListener?) {
        listener?.listEvents()?.forEach { event ->
            var typeListeners: LinkedList<EventListener>? = listeners[event.name]
            if (typeListeners == null) {
                typeListeners = LinkedList<EventListener>()
                listeners.put(event.name, typeListeners)
            }
            // A repeat register skips only this class, so the listener never appears twice in one
            // list.
            if (typeListeners.contains(listener))
                return@forEach
            typeListeners.add(listener)
        }
    }

    /**
     * 取消注册事件监听器
     */
    @Synchronized
    fun unregister(listener: EventListener?) {
        listener?.listEvents()?.forEach { event ->
            val typeListeners: LinkedList<EventListener>? = listeners[event.name]
            // Empty lists stay in the map after removal.
            typeListeners?.removeLastOccurrence(listener)
        }
    }

    /**
     * 在主线程异步发送事件
     */
    @Synchronized
    fun postAsync(event: Event) {
        // The listener list is read now, and each listener gets its own runnable on the main
        // looper.
        listeners[event.javaClass.name]?.forEach { listener ->
            mainHandler.post(Dispatch(listener, event))
        }
    }

    /**
     * 同步发送事件
     */
    @Synchronized
    fun postSync(event: Event) {
        listeners[event.javaClass.name]?.forEach { listener ->
            listener.onEvent(event)
        }
    }

    /**
     * 在主线程异步发送事件给最后注册的监听器
     */
    @Synchronized
    fun postLatestAsync(event: Event) {
        mainHandler.post(StickyDispatch(event))
    }

    /**
     * 同步发送事件给最后注册的监听器
     */
    @Synchronized
    fun postLatest(event: Event) {
        listeners[event.javaClass.name]?.takeIf { it.isNotEmpty() }?.last?.onEvent(event)
    }

    private class Dispatch(private val listener: EventListener, private val event: Event) : Runnable {
        override fun run() = listener.onEvent(event)
    }

    private class StickyDispatch(private val event: Event) : Runnable {
        /**
         * Unlike postAsync, the last listener is chosen when this runs on the main thread, not
         * when it was posted.
         */
        override fun run() = listeners[event.javaClass.name]?.takeIf { it.isNotEmpty() }?.last?.onEvent(event) ?: Unit
    }
}
