/*
 * Colors the first case-sensitive occurrence of params inside content and returns the marked-up
 * string.
 */
package com.bytedance.sdk.empay.proguard.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

object SpannableHelper {

    // 将 content 中首次出现的 params 染成指定颜色
    @JvmStatic
    fun highlightText(context: Context?, content: String?, params: String, color: Int): SpannableString {
        val spannableString = SpannableString(content)
        try {
            // If there is no match, the text comes back uncolored, and an empty params matches at
            // 0, giving a zero-length span.
            val idx = spannableString.toString().indexOf(params, 0, false)
            if (idx >= 0) {
                // A null context fails at !!, and the catch below turns that, or a bad color
                // resource, into plain uncolored text.
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context!!, color)),
                    idx,
                    params.length + idx,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {}
        return spannableString
    }
}
