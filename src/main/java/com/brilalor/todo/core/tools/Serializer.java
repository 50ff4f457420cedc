/*
 * Extends JsonParser, so subclasses get the readers together with protected put helpers for
 * writing. The put helpers write booleans as 1 and 0. The Optional variants write nothing when the
 * value is absent. The create methods delegate to JSONUtil, and the string-parsing forms pass
 * JSONException to the caller.
 */
package com.brilalor.todo.core.tools;

import com.google.common.base.Optional;
import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;
import com.brilalor.todo.viewmodel.facade.common.JSONUtil;

public class Serializer extends JsonParser {
    protected Serializer() {
    }

    protected static void put(final JsonObject json, final String key, final String value) {
        json.put(key, value);
    }

    protected static void put(final JsonObject json, final String key, final int value) {
        json.put(key, value);
    }

    protected static void put(final JsonObject json, final String key, final long value) {
        json.put(key, value);
    }

    protected static void put(final JsonObject json, final String key, final double value) {
        json.put(key, value);
    }

    protected static void put(final JsonObject json, final String key, final JsonArray value) {
        json.put(key, value);
    }

    protected static void put(final JsonObject json, final String key, final JsonObject value) {
        json.put(key, value);
    }

    /**
     * Stored as 1 or 0, the same form JsonBuilder uses and JsonParser reads back.
     */
    protected static void put(final JsonObject json, final String key, final boolean value) {
        json.put(key, value ? 1 : 0);
    }

    protected static void putOptionalString(final JsonObject json, final String key, final Optional<String> value) {
        // asSet holds zero or one element, so the loop puts the value at most once and does
        // nothing when it is absent.
        for (String retrieved : value.asSet()) {
            put(json, key, retrieved);
        }
    }

    protected static void putOptionalInt(final JsonObject json, final String key, final Optional<Integer> value) {
        for (int retrieved : value.asSet()) {
            put(json, key, retrieved);
        }
    }

    /**
     * Unboxing a null Boolean here throws NullPointerException.
     */
    protected static void put(final JsonObject json, final String key, final Boolean value) {
        json.put(key, value ? 1 : 0);
    }

    protected static void putOptionalLong(final JsonObject json, final String key, final Optional<Long> value) {
        for (long retrieved : value.asSet()) {
            put(json, key, retrieved);
        }
    }

    public static JsonArray createJsonArray() {
        return JSONUtil.createJsonArray();
    }

    public static JsonObject createJsonObject() {
        return JSONUtil.createJsonObject();
    }

    /**
     * Protected, while the matching createJsonObject(String) below is public.
     */
    protected static JsonArray createJsonArray(String json) throws JSONException {
        return JSONUtil.createJsonArray(json);
    }

    public static JsonObject createJsonObject(String json) throws JSONException {
        return JSONUtil.createJsonObject(json);
    }
}
