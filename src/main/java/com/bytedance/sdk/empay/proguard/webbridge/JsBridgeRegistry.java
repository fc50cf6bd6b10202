/*
 * Keeps, for each web view, the objects whose annotated public methods its pages may call, and
 * runs each incoming call message through reflection. dispatch picks the first method whose
 * BridgeMethod name equals the message's func. It builds that method's arguments from the message
 * params and from a PageCallback bound to the web view and its Activity, then invokes it. Failures
 * and unknown names are answered through the same callback. Registration and the module lookup
 * share the class lock.
 */
package com.bytedance.sdk.empay.proguard.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import com.bytedance.sdk.empay.proguard.annotation.BridgeContext;
import com.bytedance.sdk.empay.proguard.annotation.BridgeMethod;
import com.bytedance.sdk.empay.proguard.annotation.BridgeParam;
import com.bytedance.sdk.empay.proguard.bridge.BridgeResult;
import com.bytedance.sdk.empay.proguard.bridge.JsCallback;
import com.bytedance.sdk.empay.proguard.bridge.PageCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The bridge modules of each web view, and the calls of its pages run on their BridgeMethod methods. */
public class JsBridgeRegistry {
    /**
     * Weak keys let a web view be collected without being unregistered; each list holds its
     * modules in registration order, and dispatch searches them in that order.
     */
    private static final Map<WebView, List<Object>> MODULES = new WeakHashMap<>();
    private static final Map<String, String> EVENTS = new HashMap<>();

    public static synchronized void registerBridge(Object module, WebView webView) {
        List<Object> modules = MODULES.get(webView);
        if (modules == null) {
            modules = new ArrayList<>();
            MODULES.put(webView, modules);
        }
        // The duplicate check uses equals, so registering an equal module twice leaves a single
        // entry.
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public static synchronized void unregisterBridge(Object module, WebView webView) {
        List<Object> modules = MODULES.get(webView);
        if (modules != null) {
            modules.remove(module);
        }
    }

    /** An event pages may listen to, with the privilege it needs. */
    public static synchronized void registerEvent(String event, String privilege) {
        // Registering the same event again replaces its earlier privilege.
        EVENTS.put(event, privilege);
    }

    /**
     * Runs a page's call: {"func": name, "params": {...}, "__callback_id": id}. A name no module has is
     * answered with CODE_NO_HANDLER.
     */
    public static void dispatch(WebView webView, JSONObject message) {
        String func = message.optString("func");
        JSONObject params = message.optJSONObject("params");
        // A missing __callback_id comes back from optString as an empty string, and the Activity
        // is null when the web view's context does not wrap one.
        JsCallback callback = new PageCallback(webView, activityOf(webView.getContext()), message.optString("__callback_id"));
        List<Object> modules;
        synchronized (JsBridgeRegistry.class) {
            // The list is copied under the lock so that the modules are invoked outside it, and a
            // registration made during a call cannot change the list being iterated.
            modules = MODULES.containsKey(webView) ? new ArrayList<>(MODULES.get(webView)) : new ArrayList<>();
        }
        for (Object module : modules) {
            // getMethods returns only public methods, inherited ones included.
            for (Method method : module.getClass().getMethods()) {
                BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
                if (bridgeMethod != null && bridgeMethod.name().equals(func)) {
                    try {
                        method.invoke(module, arguments(method, params == null ? new JSONObject() : params, callback));
                    } catch (Exception e) {
                        // Reflection wraps an exception thrown by the bridge method in
                        // InvocationTargetException, so getCause yields the exception the method
                        // itself threw.
                        callback.respond(new BridgeResult(BridgeResult.CODE_ERROR, String.valueOf(e.getCause()), null));
                    }
                    // The search ends at the first matching method, whether it succeeded or
                    // failed, so no later module receives the same call.
                    return;
                }
            }
        }
        callback.respond(new BridgeResult(BridgeResult.CODE_NO_HANDLER, "no bridge method " + func, null));
    }

    /**
     * Builds one argument per parameter. A BridgeContext parameter gets the callback, and a
     * BridgeParam parameter gets the named value from params. Other parameters stay null, except
     * primitives, because invoke cannot pass null for a primitive parameter.
     */
    private static Object[] arguments(Method method, JSONObject params, JsCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BridgeContext) {
                    arguments[i] = callback;
                } else if (annotation instanceof BridgeParam) {
                    BridgeParam param = (BridgeParam) annotation;
                    arguments[i] = value(types[i], params, param.name(), param.defaultValue());
                }
            }
            if (arguments[i] == null && types[i].isPrimitive()) {
                // An unannotated boolean gets false, and any other unannotated primitive gets a
                // value read with a default of 0.
                arguments[i] = types[i] == boolean.class ? Boolean.FALSE : value(types[i], params, "", 0);
            }
        }
        return arguments;
    }

    private static Object value(Class<?> type, JSONObject params, String name, int defaultValue) {
        // This name passes the whole params object, whatever the parameter's declared type is.
        if ("__all_params__".equals(name)) {
            return params;
        }
        if (type == int.class || type == Integer.class) {
            return params.optInt(name, defaultValue);
        }
        if (type == long.class || type == Long.class) {
            return params.optLong(name, defaultValue);
        }
        if (type == double.class || type == Double.class) {
            return params.optDouble(name, defaultValue);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Booleans ignore defaultValue, so a missing key gives false.
            return params.optBoolean(name);
        }
        if (type == JSONObject.class) {
            return params.optJSONObject(name);
        }
        if (type == JSONArray.class) {
            return params.optJSONArray(name);
        }
        // Any other type receives the value as text, for example the number 5 as "5". An absent
        // key or a JSON null gives null.
        Object value = params.opt(name);
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrappers until it reaches an Activity or a context that wraps nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
