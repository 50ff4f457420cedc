/*
 * Adapts an org.json JSONArray to the app's JsonArray interface. Values pass through
 * JsonObjectImpl.unwrap on the way in and through wrap on the way out, so callers only ever see
 * the app's wrapper types.
 */
package com.brilalor.todo.core.basemode;

import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

import org.json.JSONArray;

/**
 * JsonArray over org.json.JSONArray, wrapping and unwrapping elements like JsonObjectImpl.
 */
public class JsonArrayImpl implements JsonArray {

    /**
     * Package-private so JsonObjectImpl.unwrap can hand this raw array to org.json when the
     * wrapper is nested inside another value.
     */
    final JSONArray json;

    public JsonArrayImpl() {
        this(new JSONArray());
    }

    public JsonArrayImpl(String str) throws JSONException {
        try {
            json = new JSONArray(str);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    JsonArrayImpl(JSONArray json) {
        this.json = json;
    }

    @Override
    public boolean isNull() {
        // Always false for a real array, unlike the JsonObject.NULL sentinel.
        return false;
    }

    @Override
    public void put(Object object) {
        json.put(JsonObjectImpl.unwrap(object));
    }

    @Override
    public void put(int index, Object object) throws JSONException {
        try {
            // org.json pads with nulls up to the index, so put(3, x) on an empty array gives
            // [null, null, null, x].
            json.put(index, JsonObjectImpl.unwrap(object));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public Object get(int index) throws JSONException {
        try {
            // Fails when the index is out of range. A nested object or array comes back as a
            // wrapper over the same org.json instance, so edits through it change this array.
            return JsonObjectImpl.wrap(json.get(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public JsonObject getJsonObject(int index) throws JSONException {
        try {
            // Throws when the element is not an object. The returned wrapper shares the element
            // rather than copying it.
            return new JsonObjectImpl(json.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    @Override
    public int length() {
        return json.length();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
