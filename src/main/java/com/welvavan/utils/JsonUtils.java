package com.welvavan.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Objects to JSON text and back, through Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /** null instead of an exception when the text is empty or not the given type's JSON. */
    public static <T> T toObjectNoExp(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
