/*
 * Converts between extension maps and JSON object text with org.json. decode walks a JSONObject
 * recursively through toMap and fromJson, and encode walks the map through toJson and toJsonValue.
 * No JSONException reaches the caller: any failure makes the whole result null.
 */
package com.ixtero.android.message;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Extension maps as JSON text. Nested objects become maps and arrays become lists, and back.
 */
public final class ExtensionCodec {

    private ExtensionCodec() {
    }

    /**
     * The map of a JSON object text; null for null, empty or malformed text.
     */
    public static Map<String, Object> decode(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Text that parses but is not an object, such as an array, also throws JSONException
            // and so yields null.
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The JSON text of the map; null for a null map.
     */
    public static String encode(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        try {
            // A NaN or infinite double anywhere in the map makes org.json throw, and the whole
            // result becomes null.
            return toJson(map).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // A HashMap, so the key order of the JSON text is not kept.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        // JSON null becomes Java null, so the key stays in the map with a null value; numbers,
        // strings and booleans pass through as org.json parsed them.
        return value == JSONObject.NULL ? null : value;
    }

    private static JSONObject toJson(Map<?, ?> map) throws JSONException {
        JSONObject object = new JSONObject();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            // Keys are written with String.valueOf, so an Integer key 1 and a String key "1" land
            // on the same JSON key and one overwrites the other.
            object.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
        }
        return object;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            // A null value is kept as JSON null rather than dropped, so decode gives the key back
            // with a null value.
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        // Object arrays go through Arrays.asList; a primitive array such as int[] is not an
        // Object[] and ends up as its String.valueOf text.
        if (value instanceof Collection || value instanceof Object[]) {
            JSONArray array = new JSONArray();
            Iterable<?> items = value instanceof Collection
                    ? (Collection<?>) value : Arrays.asList((Object[]) value);
            for (Object item : items) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        // Any other type is written as its toString text, so decode returns a String and not the
        // original type.
        return String.valueOf(value);
    }
}
