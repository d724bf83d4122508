/*
 * Thin wrappers around one shared Gson instance for object-to-JSON and JSON-to-object conversion.
 */
package com.zenrevo.remote.util;

import com.google.gson.Gson;

public final class JsonUtils {

    /**
     * Gson instances are thread-safe, so one is shared by all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {}

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Throws JsonSyntaxException when json does not parse.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Fields missing from the JSON keep their Java defaults.
        return GSON.fromJson(json, clazz);
    }
}
