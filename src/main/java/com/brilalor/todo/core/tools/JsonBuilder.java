/*
 * Fluent builder around one JsonObject, either a new one from JSONUtil or one the caller passes
 * in. Each append puts a value and returns the same builder, so calls chain. build hands back that
 * same object rather than a copy. Booleans are stored as the integers 1 and 0, and the conditional
 * appends skip the put entirely when their condition fails.
 */
package com.brilalor.todo.core.tools;

import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;
import com.brilalor.todo.viewmodel.facade.common.JSONUtil;

import java.util.Optional;

public final class JsonBuilder {

    /**
     * Booleans are written as these integers rather than JSON true/false; JsonParser compares
     * against the same value 1 as true.
     */
    private final static int FALSE = 0;
    private final static int TRUE = 1;

    private final JsonObject jsonObject;

    public JsonBuilder() {
        this.jsonObject = JSONUtil.createJsonObject();
    }

    /**
     * Wraps the caller's object directly, so every append changes that object and build returns
     * it.
     */
    public JsonBuilder(final JsonObject json) {
        jsonObject = json;
    }

    public JsonBuilder append(final String key, final JsonArray value) {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder append(final String key, final JsonObject value) {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder append(final String key, final String value) {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder append(final String key, final int value) {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder append(final String key, final long value) {
        jsonObject.put(key, value);
        return this;
    }

    /**
     * An empty Optional leaves the key untouched, so any value already stored under it stays.
     */
    public JsonBuilder appendOptionalString(final String key, final Optional<String> value) {
        if (value.isPresent()) {
            jsonObject.put(key, value.get());
        }
        return this;
    }

    public JsonBuilder appendOptionalInteger(final String key, final Optional<Integer> value) {
        if (value.isPresent()) {
            jsonObject.put(key, value.get());
        }
        return this;
    }

    public JsonBuilder appendOptionalLong(final String key, final Optional<Long> value) {
        if (value.isPresent()) {
            jsonObject.put(key, value.get());
        }
        return this;
    }

    public JsonBuilder appendOptionalBoolean(final String key, final Optional<Boolean> value) {
        if (value.isPresent()) {
            jsonObject.put(key, value.get() ? TRUE : FALSE);
        }
        return this;
    }

    /**
     * Puts the value only when priority is set; otherwise the object is left as it was.
     */
    public JsonBuilder appendIfTrue(final boolean priority, final String key, final long value) {
        if (priority) {
            return this.append(key, value);
        }
        return this;
    }

    public JsonBuilder append(final String key, final double value) {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder append(final String key, final float value) {
        jsonObject.put(key, value);
        return this;
    }

    public JsonBuilder appendIfTrue(final boolean priority, final String key, final int value) {
        if (priority) {
            return this.append(key, value);
        }
        return this;
    }

    /**
     * Writes 1 only when value is true; appendIfFalse is the mirror and writes 0 only when value
     * is false, so the other case leaves the key absent.
     */
    public JsonBuilder appendIfTrue(final String key, final boolean value) {
        if (value) {
            return this.append(key, true);
        }
        return this;
    }

    public JsonBuilder appendIfFalse(final String key, final boolean value) {
        if (!value) {
            return this.append(key, false);
        }
        return this;
    }

    public JsonBuilder append(final String key, final boolean value) {
        jsonObject.put(key, value ? TRUE : FALSE);
        return this;
    }

    public JsonBuilder appendIfTrue(final boolean priority, final String key, final String value) {
        if (priority) {
            return this.append(key, value);
        }
        return this;
    }

    /**
     * Null or empty strings are skipped, so "" never overwrites an existing value.
     */
    public JsonBuilder appendIfNotEmpty(final String key, final String value) {
        if (Strings.isNullOrEmpty(value)) {
            return this;
        }
        return this.append(key, value);
    }

    /**
     * Returns the live object; further appends through this builder still change it.
     */
    public JsonObject build() {
        return this.jsonObject;
    }

}
