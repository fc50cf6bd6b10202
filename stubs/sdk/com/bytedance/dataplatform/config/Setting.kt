// Stand-in for the ByteDance data platform's experiment settings (com.bytedance.dataplatform.config):
// plain. No experiment service is reachable, so every lookup answers its default.
package com.bytedance.dataplatform.config

interface SettingInternal {
    fun isSticky(): Boolean
}

object Setting : SettingInternal {
    override fun isSticky(): Boolean = false
}

fun <T> setting(key: String, type: Class<T>, defaultValue: T, sticky: Boolean): T? = defaultValue

class ExperimentKey<T>(private val key: String, private val type: Class<T>, private val defaultValue: T) {
    private var sticky = true

    fun setSticky(sticky: Boolean): ExperimentKey<T> {
        this.sticky = sticky
        return this
    }

    fun getValue(isExposure: Boolean): T = defaultValue
}
