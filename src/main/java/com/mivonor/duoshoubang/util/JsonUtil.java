package com.mivonor.duoshoubang.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson conversions. Reads return null for empty or malformed json.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.error("JsonUtil", e.getMessage());
            return null;
        }
    }

    /** Converts an already parsed value (e.g. a map from a result) to the type. */
    public static <T> T fromObject(Object object, TypeToken<T> type) {
        return object == null ? null : fromJson(toJson(object), type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Map<String, String> map) {
        return toJson(map);
    }
}
