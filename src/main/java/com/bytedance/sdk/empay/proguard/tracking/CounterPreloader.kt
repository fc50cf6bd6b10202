/*
 * Keeps one lazily created, lock-guarded instance that asks the integrated and front counter
 * services, fetched from the service manager, to preload; callers go through getInstance.
 */
package com.bytedance.sdk.empay.proguard.tracking

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class CounterPreloader private constructor() {

    companion object {
        val singleInstance: CounterPreloader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CounterPreloader() }

        @JvmStatic
        fun getInstance(): CounterPreloader {
            return singleInstance
        }
    }

    fun preLoadCounters() {
        // Each service has its own try, so a missing service (the safe cast gives null) or a
        // throwing preLoad does not stop the other from preloading.
        try {
            (CJPayServiceManager.getInstance()
                .getIService(ICJPayIntegratedCounterService::class.java) as? ICJPayIntegratedCounterService)?.preLoad()
        } catch (_: Throwable) {
        }
        try {
            (CJPayServiceManager.getInstance()
                .getIService(ICJPayFrontCounterService::class.java) as? ICJPayFrontCounterService)?.preLoad()
        } catch (_: Throwable) {
        }
    }
}
