/*
 * Static readers for JsonObject and JsonArray. They return Guava Optionals or fall back to
 * defaults instead of throwing. Every scalar reader goes through getString and parses the text it
 * returns, so integers, longs, doubles, floats and booleans share one lookup path. Parse and
 * lookup failures are logged and turn into absent, null or the default. Nested lookups return the
 * NullJsonObject or NullJsonArray singletons instead of null. The protected constructor lets
 * Serializer extend the class.
 */
package com.brilalor.todo.core.tools;

import com.google.common.base.Optional;
import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.core.base.NullJsonArray;
import com.brilalor.todo.viewmodel.core.base.NullJsonObject;
import com.brilalor.todo.viewmodel.datatype.JsonArray;
import com.brilalor.todo.viewmodel.datatype.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {

    /**
     * Matched ignoring case by getBoolean, so "TRUE" and "False" are both accepted.
     */
    public static final String TRUE_STR = "true";
    public static final String FALSE_STR = "false";
    public static final int TRUE = 1;
    /**
     * Default for the OrNotSet readers, widened to int, long, double or float as needed.
     */
    public static final byte NUMBER_NOT_SET = -1;

    protected JsonParser() {
    }

    public static Optional<String> getString(final JsonObject json, final String key) {
        Optional<String> retValue = Optional.absent();
        // The key is checked first so a missing key gives absent without an exception; a
        // JSONException from getString is logged and also gives absent.
        if (hasKey(json, key)) {
            try {
                retValue = Optional.of(json.getString(key));
            } catch (JSONException e) {
                Logger.log(e);
            }
        }

        return retValue;
    }

    public static String getStringOrEmpty(final JsonObject json, final String key) {
        return getString(json, key).or("");
    }

    public static String getStringOrNull(final JsonObject json, final String key) {
        return getString(json, key).orNull();
    }

    public static String getStringOrDefault(final JsonObject json, final String key, final String defaultValue) {
        return getString(json, key).or(defaultValue);
    }

    public static Optional<Integer> getInteger(final JsonObject json, final String key) {
        Optional<Integer> retValue = Optional.absent();
        if (hasKey(json, key)) {
            Optional<String> intAsString = getString(json, key);
            // Empty text gives absent instead of a parse error; "12" gives 12, while "1.5" throws
            // NumberFormatException, which is logged and gives absent.
            if (intAsString.isPresent() && !intAsString.get().isEmpty()) {
                try {
                    retValue = Optional.of(Integer.parseInt(intAsString.get()));
                } catch (NumberFormatException e) {
                    Logger.log(e);
                }
            }
        }

        return retValue;
    }

    public static int getIntegerOrZero(final JsonObject json, final String key) {
        return getInteger(json, key).or(0);
    }

    /**
     * Same result as the overload below, with the key and object arguments in the other order.
     */
    @Deprecated
    public static int getIntegerOrNotSet(final String key, final JsonObject json) {
        return getIntegerOrDefault(json, key, NUMBER_NOT_SET);
    }

    public static int getIntegerOrNotSet(final JsonObject json, final String key) {
        return getIntegerOrDefault(json, key, NUMBER_NOT_SET);
    }

    public static Integer getIntegerOrNull(final JsonObject json, final String key) {
        return getInteger(json, key).orNull();
    }

    public static int getIntegerOrDefault(final JsonObject json, final String key, final int defaultValue) {
        return getInteger(json, key).or(defaultValue);
    }

    /**
     * Package-private and key-first, unlike the public readers.
     */
    static long getLongOrDefault(final String key, final JsonObject json, final long defaultValue) {
        return getLong(json, key).or(defaultValue);
    }

    public static long getLongOrNotSet(final JsonObject json, final String key) {
        return getLongOrDefault(key, json, NUMBER_NOT_SET);
    }

    /**
     * Text that does not parse gives 0 rather than null, because getLong substitutes zero on
     * NumberFormatException.
     */
    public static Long getLongOrNull(final JsonObject json, final String key) {
        // A missing key or empty text gives null.
        return getLong(json, key).orNull();
    }


    public static Optional<Boolean> getBoolean(final JsonObject json, final String key) {
        Optional<Boolean> retValue = Optional.absent();

        // first check the string
        Optional<String> strValue = getString(json, key);
        // The text form wins: "true" or "FALSE" decides at once, while other text such as "1" or
        // "yes" falls through to the integer check.
        if (strValue.isPresent()) {
            if (Strings.equalsIgnoreCase(strValue.get(), TRUE_STR)) {
                retValue = Optional.of(true);
            } else if (Strings.equalsIgnoreCase(strValue.get(), FALSE_STR)) {
                retValue = Optional.of(false);
            }
        }

        // now check the integer
        if (!retValue.isPresent()) {
            // Only the integer 1 gives true; "0" or "2" give false, and text that is not an
            // integer, such as "yes", leaves the result absent.
            Optional<Integer> intValue = getInteger(json, key);
            if (intValue.isPresent()) {
                retValue = Optional.of((TRUE == intValue.get() ? true : false));
            }
        }

        return retValue;
    }

    public static boolean getBooleanOrFalse(final JsonObject json, final String key) {
        return getBoolean(json, key).or(false);
    }

    /**
     * A missing key or unrecognised text gives true here, unlike getBooleanOrFalse.
     */
    public static boolean getBooleanOrTrue(final JsonObject json, final String key) {
        return getBoolean(json, key).or(true);
    }

    public static Boolean getBooleanOrNull(final JsonObject json, final String key) {
        return getBoolean(json, key).orNull();
    }

    /**
     * Empty text makes Double.parseDouble throw; that is logged and gives null, as does any other
     * unparsable text.
     */
    public static Double getDoubleOrNull(final JsonObject json, final String key) {
        Optional<String> value = JsonParser.getString(json, key);
        Double result = null;
        try {
            if (value.isPresent()) {
                result = Double.parseDouble(value.get());
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return result;
    }

    public static Optional<Double> getDouble(final JsonObject json, final String key) {
        Optional<Double> result = Optional.absent();
        Optional<String> value = JsonParser.getString(json, key);
        try {
            if (value.isPresent()) {
                result = Optional.of(Double.parseDouble(value.get()));
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return result;
    }

    public static double getDoubleOrNotSet(final JsonObject json, final String key) {
        return getDoubleOrDefault(json, key, NUMBER_NOT_SET);
    }

    /**
     * Text such as "abc" is logged and gives defaultValue; a missing key gives it too.
     */
    public static double getDoubleOrDefault(final JsonObject json, final String key, final double defaultValue) {

        double result = defaultValue;
        Optional<String> value = JsonParser.getString(json, key);
        try {
            if (value.isPresent()) {
                result = Double.parseDouble(value.get());
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return result;
    }

    public static float getFloatOrNotSet(final JsonObject json, final String key) {
        return getFloatOrDefault(json, key, NUMBER_NOT_SET);
    }

    /**
     * Empty text is skipped before parsing. The inner catch handles malformed numbers, and the
     * outer one logs anything else thrown here.
     */
    public static float getFloatOrDefault(final JsonObject json, final String key, final float defaultValue) {
        float result = defaultValue;
        Optional<String> value = JsonParser.getString(json, key);
        try {
            if (value.isPresent() && !value.get().isEmpty()) {
                try {
                    result = Float.parseFloat(value.get());
                } catch (NumberFormatException e) {
                    Logger.log(e);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return result;
    }

    public static JsonArray getJsonArray(final JsonObject json, final String key) {
        // A missing key, a null value or a JSONException all give the shared empty singleton,
        // never null.
        final JsonArray retValue = NullJsonArray.singleton();
        if (hasKey(json, key)) {
            try {
                JsonArray temp = json.getJsonArray(key);
                if (temp != null) {
                    return temp;
                }
            } catch (JSONException e) {
                Logger.log(e);
            }
        }

        return retValue;
    }

    /**
     * Any element that is not a JsonArray gives the empty singleton; a JSONException from get is
     * logged.
     */
    public static JsonArray getJsonArray(final JsonArray json, int index) {
        final JsonArray retValue = NullJsonArray.singleton();
        try {
            Object temp = json.get(index);
            if (temp instanceof JsonArray) {
                return (JsonArray) temp;
            }
        } catch (JSONException e) {
            Logger.log(e);
        }
        return retValue;
    }


    public static JsonObject getJsonObject(final JsonObject json, final String key) {
        final JsonObject retValue = NullJsonObject.singleton();
        if (hasKey(json, key)) {
            try {
                JsonObject temp = json.getJsonObject(key);
                if (temp != null) {
                    return temp;
                }
            } catch (JSONException e) {
                Logger.log(e);
            }
        }

        return retValue;
    }

    /**
     * The array's getJsonObject result is passed through unless it is null or throws
     * JSONException, which give the empty singleton.
     */
    public static JsonObject getJsonObject(final JsonArray array, int index) {
        final JsonObject retValue = NullJsonObject.singleton();
        try {
            JsonObject temp = array.getJsonObject(index);
            if (temp != null) {
                return temp;
            }
        } catch (JSONException e) {
            Logger.log(e);
        }
        return retValue;
    }

    public static boolean hasKey(final JsonObject json, final String key) {
        return json.has(key);
    }

    /**
     * Skips the hasKey check; a JSONException stops the loop, is logged, and the list collected so
     * far is returned.
     */
    public static List<Float> getListFloat(JsonObject json, final String field) {

        List<Float> resources = new ArrayList<>();
        JsonArray paths;
        try {
            paths = json.getJsonArray(field);
            for (int i = 0; i < paths.length(); i++) {
                Object aa = paths.get(i);
                if (aa instanceof Float) {
                    resources.add((Float) aa);
                } else if (aa instanceof Integer) {
                    // Integers and longs are widened, so 3 becomes 3.0f; doubles go through their
                    // string form and Strings.getFloat, and elements of other types are skipped.
                    resources.add(((Integer) aa) * 1.0f);
                } else if (aa instanceof Long) {
                    resources.add(((Long) aa) * 1.0f);
                } else if (aa instanceof Double) {
                    resources.add((float) Strings.getFloat(aa + ""));
                }
            }
        } catch (JSONException e) {
            Logger.log(e);
        }

        return resources;
    }

    public static Optional<Long> getLong(final JsonObject json, final String key) {
        Optional<Long> retValue = Optional.absent();
        Optional<String> longAsString = getString(json, key);
        if (longAsString.isPresent()) {
            if (longAsString.get().length() > 0) {
                try {
                    retValue = Optional.of(Long.parseLong(longAsString.get()));
                } catch (NumberFormatException e) {
                    Logger.log(e);
                    // Unlike getInteger, unparsable text gives Optional.of(0L) rather than absent,
                    // so getLongOrNotSet returns 0, not -1, for "abc".
                    retValue = Optional.of(Long.parseLong("0"));
                }
            }
        }


        return retValue;
    }

}
