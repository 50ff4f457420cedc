/*
 * Abstracts an indexed JSON array whose positional reads and indexed writes may throw
 * JSONException, and which reports null-ness through Nullable.
 */
package com.brilalor.todo.viewmodel.datatype;

import com.brilalor.todo.core.basemode.JSONException;

public interface JsonArray extends Nullable {

    void put(Object object);
    void put(int index, Object object) throws JSONException;
    Object get(int index) throws JSONException;
    JsonObject getJsonObject(int index) throws JSONException;
    int length();
    String toString();
}
