/*
 * Holds one key and a single typed value for an HTTP request; each constructor fills exactly one
 * value field and leaves the others at their markers. Readers find the kind through the is...Value
 * checks. Numbers are compared against the marker -100000 and JSON values against null. Booleans
 * use a separate flag, because a false value can't be told apart from the default.
 */
package com.brilalor.todo.viewmodel.facade.common;

import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

public abstract class RequestParameter {

    /**
     * Marker for "no int or float given"; an int or float argument equal to -100000 is therefore
     * reported as not set.
     */
    private static int INVALID_VALUE = -100000;

    private static long INVALID_LONG_VALUE = -100000;

    private int parameterIntValue = INVALID_VALUE;

    private final String parameterKey;

    private String parameterValue;

    private JsonArray parameterJsonArrayValue;

    private JsonObject parameterJsonObjectValue;

    private float parameterFloatValue = INVALID_VALUE;

    private long parameterLongValue = INVALID_LONG_VALUE;

    private boolean parameterBooleanValue = false;

    /**
     * Set only by the boolean constructor, since parameterBooleanValue alone cannot show whether
     * false was passed or is just the default.
     */
    private boolean isBooleanValue = false;

    public RequestParameter(String key, String value) {
        this.parameterKey = key;
        this.parameterValue = value;
    }

    public RequestParameter(String key, int value) {
        this.parameterKey = key;
        this.parameterIntValue = value;
    }

    public RequestParameter(String key, long value) {
        this.parameterKey = key;
        this.parameterLongValue = value;
    }

    public RequestParameter(String key, float value) {
        this.parameterKey = key;
        this.parameterFloatValue = value;
    }

    public RequestParameter(String key, boolean value) {
        this.parameterKey = key;
        this.parameterBooleanValue = value;
        this.isBooleanValue = true;
    }

    public RequestParameter(String key, JsonObject value) {
        this.parameterKey = key;
        this.parameterJsonObjectValue = value;
    }

    public RequestParameter(String key, JsonArray value) {
        this.parameterKey = key;
        this.parameterJsonArrayValue = value;
    }

    public float getParameterFloatValue() {
        return parameterFloatValue;
    }

    public int getParameterIntValue() {
        return parameterIntValue;
    }

    public JsonArray getParameterJsonArrayValue() {
        return parameterJsonArrayValue;
    }

    public JsonObject getParameterJsonObjectValue() {
        return parameterJsonObjectValue;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public long getParameterLongValue() {
        return parameterLongValue;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public boolean isBooleanValue() {
        return isBooleanValue;
    }

    public boolean isFloatValue() {
        return parameterFloatValue != INVALID_VALUE;
    }

    public boolean isIntValue() {
        return parameterIntValue != INVALID_VALUE;
    }

    public boolean isJsonArrayValue() {
        return parameterJsonArrayValue != null;
    }

    public boolean isJsonObjectValue() {
        return parameterJsonObjectValue != null;
    }

    /**
     * Compares against the int marker, which has the same numeric value as INVALID_LONG_VALUE, so
     * a long of -100000 also reads as not set.
     */
    public boolean isLongValue() {
        return parameterLongValue != INVALID_VALUE;
    }

    public boolean parameterBooleanValue() {
        return parameterBooleanValue;
    }

    /**
     * The only mutator after construction; setting -100000 makes isFloatValue return false.
     */
    public void setParameterFloatValue(float parameterFloatValue) {
        this.parameterFloatValue = parameterFloatValue;
    }
}
