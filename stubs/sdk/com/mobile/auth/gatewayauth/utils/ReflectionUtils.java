// Stand-in for the Aliyun number-auth reflection helper (com.mobile.auth.gatewayauth.utils.ReflectionUtils).
package com.mobile.auth.gatewayauth.utils;

import android.app.Application;

public final class ReflectionUtils {
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
