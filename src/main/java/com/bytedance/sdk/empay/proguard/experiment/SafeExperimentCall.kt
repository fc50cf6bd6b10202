@file:JvmName("SafeExperimentCall")

package com.bytedance.sdk.empay.proguard.experiment

// Runs the call only when the AB provider is on the classpath; any failure yields null.
fun <T> runSafely(originalCall: () -> T): T? {
    // Without the AB provider the call never runs, so callers always get null.
    if (ExperimentSettings.isAbProviderAvailable()) {
        return try {
            originalCall()
        } catch (throwable: Throwable) {
            null
        }
    }
    return null
}
