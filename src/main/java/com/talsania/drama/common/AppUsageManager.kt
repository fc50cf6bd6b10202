/*
 * Keeps a running count of app opens in private SharedPreferences: incrementOpenCount reads the
 * stored value, adds one and writes it back, and getOpenCount reads the same key, giving 0 before
 * any increment.
 */
package com.talsania.drama.common

import android.content.Context
import android.content.SharedPreferences

class AppUsageManager(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("app_usage_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_OPEN_COUNT = "open_count"
    }

    // 增加APP打开次数
    fun incrementOpenCount() {
        val currentCount = prefs.getInt(KEY_OPEN_COUNT, 0)
        prefs.edit().putInt(KEY_OPEN_COUNT, currentCount + 1).apply()
    }

    // 获取APP打开次数
    fun getOpenCount(): Int {
        return prefs.getInt(KEY_OPEN_COUNT, 0)
    }
}
