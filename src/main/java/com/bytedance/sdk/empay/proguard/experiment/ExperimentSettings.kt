/*
 * Reads experiment inputs from two sources: the local settings JSON for typed fallbacks, and the
 * AB layer, whose presence is probed by class name before any AB call.
 */
package com.bytedance.sdk.empay.proguard.experiment

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.bytedance.dataplatform.config.Setting
import com.bytedance.dataplatform.config.SettingInternal
import com.bytedance.dataplatform.config.setting

object ExperimentSettings {

    @JvmStatic
    fun prefetchSetting(key: String) {
        // The prefetched result is discarded, and any failure, including a null result hitting the
        // non-null assertion, is swallowed by runSafely.
        runSafely {
            val internal: SettingInternal = Setting
            setting(key, Any::class.java, Any(), internal.isSticky())!!
        }
    }

    /**
     * Only exact class matches for String, Int, Boolean and CJPayObject are read. Any other type,
     * or a key missing from the JSON, returns defaultValue unchanged.
     */
    fun <T> getSetting(key: String, type: Class<T>, defaultValue: T): T {
        var value = defaultValue
        if (CJPaySettingsManager.getInstance().getSettingsJson().has(key)) {
            when (type) {
                String::class.java -> value = CJPaySettingsManager.getInstance().getSettingsJson().optString(key) as T
                Int::class.java -> value = CJPaySettingsManager.getInstance().getSettingsJson().optInt(key) as T
                Boolean::class.java -> value = CJPaySettingsManager.getInstance().getSettingsJson().optBoolean(key) as T
                CJPayObject::class.java -> value =
                    CJPayJsonParser.fromJson(CJPaySettingsManager.getInstance().getSettingsJson().optJSONObject(key), type) as T
            }
        }
        return value
    }

    /**
     * Runs Class.forName on every call with no caching, and runSafely calls it before each AB
     * call.
     */
    fun isAbProviderAvailable(): Boolean {
        return try {
            Class.forName("com.bytedance.dataplatform.ABExtraProvider")
            true
        } catch (exception: Exception) {
            false
        }
    }
}
