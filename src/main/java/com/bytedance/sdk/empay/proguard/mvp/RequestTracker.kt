/*
 * Collects request handles so they can be handled together: cancelAll calls a() on each one, then
 * empties the list.
 */
package com.bytedance.sdk.empay.proguard.mvp

import com.android.ttcjpaysdk.base.network.f

open class RequestTracker {
    private val requests = mutableListOf<f>()

    fun addRequest(request: f?) {
        request?.let { requests.add(it) }
    }

    fun cancelAll() {
        requests.forEach { it?.a() }
        requests.clear()
    }
}
