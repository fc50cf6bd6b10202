/*
 * Wraps org.json calls so that bad keys, values or input end in a no-op or an empty JSONObject
 * instead of an exception.
 */
package com.bytedance.sdk.empay.proguard.util

import org.json.JSONObject

/**
 * Extension form of JsonUtils.putSafely for Kotlin callers.
 */
fun JSONObject.putSafely(key: String?, value: Any?) = JsonUtils.putSafely(this, key, value)

object JsonUtils {

    /**
     * 安全地向JSONObject存入值
     */
    @JvmStatic
    fun putSafely(json: JSONObject, key: String?, value: Any?) {
        try {
            // A null key is skipped. Errors from put, such as a NaN Double value, are caught and
            // printed.
            key?.let { json.put(it, value) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将JSON字符串解析为JSONObject
     * 解析失败时返回空JSONObject
     */
    @JvmStatic
    fun parseJsonOrEmpty(jsonStr: String): JSONObject {
        return try {
            // Malformed text yields an empty object, so callers can't tell it apart from "{}".
            JSONObject(jsonStr)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    /**
     * 将Map转换为JSONObject
     * 转换失败时返回空JSONObject
     */
    @JvmStatic
    fun mapToJson(map: Map<*, *>): JSONObject {
        return try {
            JSONObject(map)
        } catch (ignored: Exception) {
            JSONObject()
        }
    }

    /**
     * 将JSON字符串转换为JSONObject
     * 转换失败时返回空JSONObject
     */
    @JvmStatic
    fun parseJsonSafely(string: String?): JSONObject {
        return try {
            // Works like parseJsonOrEmpty but takes a nullable string; anything the constructor
            // throws yields an empty object.
            JSONObject(string)
        } catch (ignored: Exception) {
            JSONObject()
        }
    }
}
