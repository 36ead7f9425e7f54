/*
 * Wraps org.json lookups so that a null object, a missing key or an explicit JSON null all give
 * null; getJsonArray also gives null when the value is not an array.
 */
package com.ixtero.android.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient JSON reads: a missing or null value gives null instead of an exception.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The value of the key as text (numbers and booleans as their text form).
     */
    public static String getString(JSONObject json, String key) {
        // isNull is tested first because optString alone would turn a JSON null into the text
        // "null".
        if (json == null || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static String getStringAt(JSONArray array, int index) {
        if (array == null || array.isNull(index)) {
            return null;
        }
        return array.optString(index, null);
    }
}
