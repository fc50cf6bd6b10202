/*
 * Stores and reads values in the app's default SharedPreferences, which each call looks up from
 * HostInfo.applicationContext. When that context is null, writes are silently dropped and reads
 * return the caller's default, so code that runs before the context is set gets defaults instead
 * of failures.
 */
package com.bytedance.sdk.empay.proguard.result;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.ttcjpaysdk.base.HostInfo;

/**
 * Shared preference工具类
 */
public class SharedPrefUtils {

    /**
     * 向SharedPreferences保存值
     *
     * @param key   key
     * @param value value
     */
    public static void putString2(String key, String value) {

        if (HostInfo.applicationContext == null) {
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HostInfo.applicationContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString2 already sees the new value.
        editor.apply();
    }

    /**
     * 获取对应的值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 获取到的值
     */
    public static String getString2(String key, String defaultValue) {

        if (HostInfo.applicationContext == null) {
            return defaultValue;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HostInfo.applicationContext);

        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 获取int值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 获取到的值
     */
    public static int getInt2(String key, int defaultValue) {

        if (HostInfo.applicationContext == null) {
            return defaultValue;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HostInfo.applicationContext);

        // getInt throws ClassCastException if the key holds a value that is not an int, such as
        // one saved through putString2.
        return sharedPreferences.getInt(key, defaultValue);
    }

}
