/*
 * Single-method callback, usable as a lambda, for an activity's request code, result code and
 * result data.
 */
package com.bytedance.sdk.empay.proguard.jsbridge;

import android.content.Intent;

@FunctionalInterface
public interface ActivityResultListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
