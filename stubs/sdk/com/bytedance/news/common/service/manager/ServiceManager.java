// Stand-in for ByteDance's service locator (com.bytedance.news.common.service.manager.ServiceManager): services
// registered by implementation class; none is registered in this build, so lookups give null.
package com.bytedance.news.common.service.manager;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
