/*
 * Adapts an org.json JSONObject to the app's JsonObject interface. unwrap converts the app's
 * wrappers and NULL sentinel to their org.json forms before storing, and wrap does the reverse on
 * reads. Nested values therefore stay plain org.json inside and toString gives ordinary JSON.
 * JsonArrayImpl reuses the same two static helpers.
 */
package com.brilalor.todo.core.basemode;

import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JsonObject over org.json.JSONObject. Wrapped values are stored unwrapped, so toString gives
 * plain JSON, and nested objects and arrays come back wrapped.
 */
public class JsonObjectImpl implements JsonObject {

    /**
     * Package-private so unwrap can reach it from JsonArrayImpl as well.
     */
    final JSONObject json;

    public JsonObjectImpl() {
        this(new JSONObject());
    }

    public JsonObjectImpl(String str) throws JSONException {
        try {
            json = new JSONObject(str);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    JsonObjectImpl(JSONObject json) {
        this.json = json;
    }

    /**
     * Checks by type and identity. Any other value, such as a String or Number, is stored
     * unchanged.
     */
    static Object unwrap(Object value) {
        if (value instanceof JsonObjectImpl) {
            return ((JsonObjectImpl) value).json;
        }
        if (value instanceof JsonArrayImpl) {
            return ((JsonArrayImpl) value).json;
        }
        if (value == JsonObject.NULL) {
            return JSONObject.NULL;
        }
        return value;
    }

    /**
     * Exact inverse of unwrap: a stored JSONObject.NULL comes back as JsonObject.NULL, so callers
     * compare against the app's sentinel.
     */
    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObjectImpl((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArrayImpl((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return JsonObject.NULL;
        }
        return value;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public void put(String name, Object value) {
        // org.json removes the key when value is null and rejects a null name or a non-finite
        // number. Such failures are only logged, so the put silently does nothing.
        try {
            json.put(name, unwrap(value));
        } catch (org.json.JSONException e) {
            Logger.log(e);
        }
    }

    @Override
    public String getString(String name) throws JSONException {
        try {
            // Non-string values are coerced, so a number 5 comes back as "5"; a missing key
            // throws.
            return json.getString(name);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public JsonObject getJsonObject(String name) throws JSONException {
        try {
            // The wrapper shares the nested JSONObject, so changes through it show up in this
            // object.
            return new JsonObjectImpl(json.getJSONObject(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public JsonArray getJsonArray(String name) throws JSONException {
        try {
            return new JsonArrayImpl(json.getJSONArray(name));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public Iterator<String> keys() {
        return json.keys();
    }

    @Override
    public boolean has(String name) {
        // Also true for a key mapped to JSON null.
        return json.has(name);
    }

    @Override
    public void remove(String name) {
        // Removing a key that is absent does nothing.
        json.remove(name);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
