/*
 * Flattens a JSONObject's top-level keys into a String map through optString. For example,
 * {"a":1,"b":{"c":2}} becomes a="1" and b="{"c":2}". A null object gives an empty map.
 */
package com.bytedance.sdk.empay.proguard.webview;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JsonUtils {

    public static HashMap<String, String> toMap(JSONObject object) {
        final HashMap<String, String> map = new HashMap();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {

        }
        return map;
    }
}
