package net.zenvenix.mobile.core.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 读写工具：读取失败时返回默认值，写入失败时忽略
 */
public class JsonUtil {

    public static JSONObject parse(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Throwable t) {
            return null;
        }
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Throwable t) {
        }
    }

    private static Object value(JSONObject json, String key) {
        return json == null || key == null || json.isNull(key) ? null : json.opt(key);
    }

    public static String get(JSONObject json, String key, String def) {
        Object v = value(json, key);
        return v == null ? def : v.toString();
    }

    public static int get(JSONObject json, String key, int def) {
        Object v = value(json, key);
        return v instanceof Number ? ((Number) v).intValue() : v == null ? def : json.optInt(key, def);
    }

    public static long get(JSONObject json, String key, long def) {
        Object v = value(json, key);
        return v instanceof Number ? ((Number) v).longValue() : v == null ? def : json.optLong(key, def);
    }

    public static boolean get(JSONObject json, String key, boolean def) {
        Object v = value(json, key);
        return v == null ? def : json.optBoolean(key, def);
    }

    public static String getString(JSONObject json, String key, String def) {
        return get(json, key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return get(json, key, def);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return get(json, key, def);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return get(json, key, def);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        return optJsonObject(json, key, def);
    }

    public static String optString(JSONObject json, String key, String def) {
        return get(json, key, def);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return get(json, key, def);
    }

    public static long optLong(JSONObject json, String key, long def) {
        return get(json, key, def);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return get(json, key, def);
    }

    public static JSONObject optJsonObject(JSONObject json, String key, JSONObject def) {
        Object v = value(json, key);
        return v instanceof JSONObject ? (JSONObject) v : def;
    }

    public static JSONArray optJsonArray(JSONObject json, String key, JSONArray def) {
        Object v = value(json, key);
        return v instanceof JSONArray ? (JSONArray) v : def;
    }

    public static String optStringAt(JSONArray array, int index, String def) {
        Object v = array == null || array.isNull(index) ? null : array.opt(index);
        return v == null ? def : v.toString();
    }
}
