/*
 * Keeps one process-wide real-name password callback in a static field. setCallback replaces any
 * earlier one, clear drops it, and getCallback returns null until one is set.
 */
package com.bytedance.sdk.empay.proguard.webview;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

public class RealNamePasswordHolder {

    private static TTCJPayRealNamePasswordCallback callback;

    public static TTCJPayRealNamePasswordCallback getCallback() {
        return callback;
    }

    public static void setCallback(TTCJPayRealNamePasswordCallback listener) {
        callback = listener;
    }

    public static void clear() {
        callback = null;
    }

}
