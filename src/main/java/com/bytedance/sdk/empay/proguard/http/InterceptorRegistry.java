/*
 * Static lookup of OkHttp interceptors keyed by name, which HttpManager reads once while building
 * its client; it returns null while no map is set.
 */
package com.bytedance.sdk.empay.proguard.http;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class InterceptorRegistry {
    private static Map<String, Interceptor> interceptors;

    public static List<Interceptor> getInterceptors() {
        if (interceptors == null) {
            return null;
        }
        return (List<Interceptor>) interceptors.values();
    }
}
