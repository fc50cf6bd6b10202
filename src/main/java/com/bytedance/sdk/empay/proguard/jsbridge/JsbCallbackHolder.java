package com.bytedance.sdk.empay.proguard.jsbridge;

import com.bytedance.sdk.empay.proguard.bridge.JsCallback;

import java.util.HashMap;
import java.util.Map;

/** Bridge calls answered later, once a page they started comes back; kept by method name. */
public class JsbCallbackHolder {
    public static final JsbCallbackHolder INSTANCE = new JsbCallbackHolder();
    private final Map<String, JsCallback> callbacks = new HashMap<>();

    public synchronized void register(String method, JsCallback callback) {
        // One call waits per method name. Registering again replaces the earlier call, which is
        // then never answered.
        callbacks.put(method, callback);
    }

    /** The call waiting under this name, taken off the holder; null when none waits. */
    public synchronized JsCallback take(String method) {
        // Removing the call on take means each waiting call is answered at most once.
        return callbacks.remove(method);
    }
}
