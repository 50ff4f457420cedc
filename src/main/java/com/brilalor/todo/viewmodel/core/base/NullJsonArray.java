/*
 * An always-empty JsonArray shared as a single instance. isNull is true, length is 0, get returns
 * null and both put methods ignore their input. getJsonObject returns NullJsonObject's shared
 * instance, so chained lookups on absent data keep yielding empty objects instead of null. The
 * private constructor leaves singleton() as the only way to obtain one.
 */
package com.brilalor.todo.viewmodel.core.base;

import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

public final class NullJsonArray implements JsonArray {
    private final static NullJsonArray INSTANCE = new NullJsonArray();

    private NullJsonArray() {}

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public Object get(int i) throws JSONException {
        return null;
    }

    @Override
    public void put(int index, Object val) throws JSONException {

    }

    @Override
    public void put(Object val) {

    }

    /**
     * Every index, including negative or out-of-range ones, yields the empty object without
     * throwing.
     */
    @Override
    public JsonObject getJsonObject(int index) throws JSONException {
        return NullJsonObject.singleton();
    }

    public static NullJsonArray singleton() {
        return INSTANCE;
    }
}
