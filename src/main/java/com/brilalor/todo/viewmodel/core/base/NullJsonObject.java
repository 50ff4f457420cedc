/*
 * An always-empty JsonObject shared as a single instance. has is false, keys iterates nothing,
 * getString returns an empty string, and put and remove ignore their input. getJsonArray returns
 * NullJsonArray's instance and getJsonObject returns this same instance. Because of that, a chain
 * such as getJsonObject("a").getJsonArray("b").length() ends at 0 without null checks.
 */
package com.brilalor.todo.viewmodel.core.base;

import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

import java.util.Collections;
import java.util.Iterator;

public final class NullJsonObject implements JsonObject {
    private final static NullJsonObject INSTANCE = new NullJsonObject();

    private NullJsonObject() {}

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public String getString(String key) throws JSONException {
        // Every key, including null, yields the same result without throwing, even though the
        // signature allows JSONException.
        return "";
    }

    @Override
    public void put(String key, Object val) {

    }

    @Override
    public boolean has(String key) {
        return false;
    }

    @Override
    public void remove(String key) {

    }

    @Override
    public Iterator<String> keys() {
        return Collections.emptyIterator();
    }

    @Override
    public JsonArray getJsonArray(String key) throws JSONException {
        return NullJsonArray.singleton();
    }

    @Override
    public JsonObject getJsonObject(String key) throws JSONException {
        return singleton();
    }

    public static NullJsonObject singleton() {
        return INSTANCE;
    }
}
