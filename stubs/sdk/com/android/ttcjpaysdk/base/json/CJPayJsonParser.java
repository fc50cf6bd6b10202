// Stand-in for the CJPay SDK's JSON bean mapper (com.android.ttcjpaysdk.base.json.CJPayJsonParser):
// fills a CJPayObject's fields from the JSON keys of the same names and writes them back.
package com.android.ttcjpaysdk.base.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CJPayJsonParser {

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        if (json == null || type == null) {
            return null;
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = read(json.opt(field.getName()), field.getType(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(bean, value);
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                            || field.isSynthetic() || json.has(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    json.put(field.getName(), write(field.get(bean)));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    private static Object read(Object value, Class<?> type, Type generic) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == Object.class) {
            return value;
        }
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(String.valueOf(value));
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(String.valueOf(value));
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(String.valueOf(value));
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(String.valueOf(value));
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        }
        if (type == JSONObject.class || type == JSONArray.class) {
            return type.isInstance(value) ? value : null;
        }
        if (CJPayObject.class.isAssignableFrom(type) && value instanceof JSONObject) {
            return fromJson((JSONObject) value, type);
        }
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            Type element = argument(generic, 0);
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Object item = read(array.opt(i), raw(element), element instanceof WildcardType ? ((WildcardType) element).getUpperBounds()[0] : element);
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
        if (Map.class.isAssignableFrom(type) && value instanceof JSONObject) {
            Type element = argument(generic, 1);
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, read(object.opt(key), raw(element), element));
            }
            return map;
        }
        return null;
    }

    private static Object write(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof CJPayObject) {
            return toJsonObject(value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(write(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), write(entry.getValue()));
                } catch (Exception ignored) {
                    // a key that JSON cannot hold is left out
                }
            }
            return object;
        }
        return value;
    }

    private static Type argument(Type generic, int index) {
        if (generic instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) generic).getActualTypeArguments();
            if (arguments.length > index) {
                return arguments[index];
            }
        }
        return String.class;
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof WildcardType) {
            return raw(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }
}
