/*
 * Pulls an error code and a message from a server JSON response by checking several field names in
 * a fixed priority.
 */
package com.alralin.empay.utils

import org.json.JSONObject

internal object ResponseUtils {

    /**
     * Order is err_no, then a "code" starting with "PC" (e.g. "PC1002" gives 1002), then ret; a
     * "code" without that prefix falls through to ret, and -1 means nothing matched.
     */
    fun getIntErrorCode(response: JSONObject): Int {
        try {
            if (response.has("err_no")) {
                return response.optInt("err_no")
            }

            if (response.has("code")) {
                val codeString = response.optString("code");
                if (codeString.startsWith("PC")) {
                    // A non-numeric suffix such as "PCX" throws here, is logged below and yields
                    // -1.
                    return codeString.substringAfter("PC").toInt()
                }
            }

            if (response.has("ret")) {
                return response.optInt("ret")
            }
        } catch (e: Throwable) {
            EMPayLog.e("ResponseUtils", "getIntErrorCode2: ", e);
        }
        return -1
    }

    fun getMessage(response: JSONObject): String {
        // message wins over err_tips, which wins over msg; an empty string means none were
        // present.
        when {
            response.has("message") -> return response.optString("message")
            response.has("err_tips") -> return response.optString("err_tips")
            response.has("msg") -> return response.optString("msg")
            else -> return ""
        }
    }
}
