/*
 * Wraps one experiment key with its type and fallbacks. The secondary constructors fix both
 * defaults once, from the local settings JSON, and getValue queries the AB layer on each call.
 */
package com.bytedance.sdk.empay.proguard.experiment

import com.bytedance.dataplatform.config.ExperimentKey

data class CJPayExperimentValue<T>(
    val key: String,
    val type: Class<T>,
    val defaultValue1: T,
    private val defaultValue2: T,
    private val serverKey: String = ""
) {
    constructor(key: String, type: Class<T>, defaultValue: T) : this(
        key,
        type,
        ExperimentSettings.getSetting(key, type, defaultValue),
        ExperimentSettings.getSetting(key, type, defaultValue)
    )

    constructor(key: String, serverKey: String, type: Class<T>, defaultValue: T) : this(
        key,
        type,
        ExperimentSettings.getSetting(key, type, defaultValue),
        ExperimentSettings.getSetting(key, type, defaultValue),
        serverKey
    )

    fun getValue(isExposure: Boolean): T {
        val setting = runSafely {
            // The lookup is non-sticky and uses defaultValue1 as its own default; isExposure is
            // passed through unchanged.
            ExperimentKey(key, type, defaultValue1).setSticky(false).getValue(isExposure)
        }
        // A null setting means runSafely found no AB provider or the call threw.
        return setting ?: defaultValue2
    }
}
