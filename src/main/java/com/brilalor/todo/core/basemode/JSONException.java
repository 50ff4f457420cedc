/*
 * Turns org.json failures into one checked exception type, keeping the original as its cause.
 */
package com.brilalor.todo.core.basemode;

/**
 * Checked exception of the JsonObject/JsonArray accessors; wraps the org.json error.
 */
public class JSONException extends Exception {

    public JSONException(Throwable cause) {
        super(cause);
    }
}
