/*
 * Static helpers that create a JsonObjectImpl and put int, long or string values into a JsonObject
 * the caller passes in. The private constructor keeps the class from being instantiated.
 */
package com.brilalor.todo.core.tools;

import com.brilalor.todo.core.basemode.JsonObjectImpl;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

public final class EntityAssembler {
    private EntityAssembler() {
    }

    public static JsonObject createJSONObject() {
        return new JsonObjectImpl();
    }

    public static void putInt(String key, int value, JsonObject json) {
        json.put(key, value);
    }

    public static void putLong(String key, long value, JsonObject json) {
        json.put(key, value);
    }

    public static void putString(String key, String value, JsonObject json) {
        json.put(key, value);
    }
}
