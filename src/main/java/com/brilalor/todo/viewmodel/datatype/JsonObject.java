/*
 * Abstracts a keyed JSON object whose typed reads may throw JSONException, and supplies one shared
 * NULL sentinel for JSON null values.
 */
package com.brilalor.todo.viewmodel.datatype;

import com.brilalor.todo.core.basemode.JSONException;

import java.util.Iterator;

public interface JsonObject extends Nullable {

    /**
     * A single shared instance; calling equals on it with a plain Java null also returns true.
     */
    public static final Object NULL = new Null();

    void put(String name, Object value);
    String getString(String name) throws JSONException;
    JsonObject getJsonObject(String name) throws JSONException;
    JsonArray getJsonArray(String name) throws JSONException;
    Iterator<String> keys();
    boolean has(String name);
    void remove(String name);
    String toString();

    /**
     * clone hands back the same instance so the sentinel stays single, and toString prints null.
     */
    final static class Null {
        @Override
        protected Object clone() {
            return this;
        }
        @Override
        public boolean equals(Object object) {
            return object == null || object == this;
        }
        @Override
        public String toString() {
            return "null";
        }
    }


}
