/*
 * Builds URLs by appending encoded query parameters, and checks whether a URL's host equals one
 * fixed host.
 */
package com.bytedance.sdk.empay.proguard.webview

import android.net.Uri
import android.text.TextUtils
import java.net.URLEncoder

object UrlUtils {
    @JvmStatic
    fun appendParams(url: String?, params: Map<String, String?>): String {
        if (TextUtils.isEmpty(url)) return ""

        val urlStringBuilder = StringBuilder(url!!)
        if (url.contains("?")) urlStringBuilder.append("&")
        else urlStringBuilder.append("?")
        try {
            for ((key, value) in params) {
                // Only values are URL-encoded. Each pair ends in &, and the last character is then
                // cut, so x with a=1 gives x?a=1, and empty params just drop the lone separator.
                urlStringBuilder.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&")
            }
        } catch (e: Exception) {
            // If encoding throws, as for a null value, the original url comes back.
            return url
        }
        return urlStringBuilder.substring(0, urlStringBuilder.length - 1)
    }

    /**
     * 判断URL的host是否为wx.tenpay.com
     * @param url URL
     * @return 是或否
     */
    @JvmStatic
    fun isWxTenpayUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        val uri = Uri.parse(url)
        return uri != null && "wx.tenpay.com" == uri.host
    }
}
