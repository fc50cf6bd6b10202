/*
 * Tells whether a character sequence is null or has no characters.
 */
package com.bytedance.sdk.empay.proguard.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
