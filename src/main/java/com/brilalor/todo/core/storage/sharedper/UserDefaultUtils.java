/*
 * Static helpers over Android SharedPreferences. The short forms (loadString, saveString,
 * loadBoolean, saveBoolean, removeString) use the application context from YushuApplication and
 * the file named by PreferenceName. They put the PreferenceKey_Custom prefix on every key. The
 * IDParent variants use a separate file whose name also carries that prefix. The lower-level
 * methods take a context and a file name; with a null context they return null, false or the
 * default, or do nothing.
 */
package com.brilalor.todo.core.storage.sharedper;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Strings;

/**
 *
 *
 * 存储用户的基础信息
 *
 */
public class UserDefaultUtils {

    /**
     * File used by every short-form helper.
     */
    private static final String PreferenceName = "SHANLIAOPREFERENCE";
    private static final String PreferenceKey_RLUser = "RLUser";
    private static final String PreferenceKey_Env = "SHANLIAO_ENV";
    /**
     * Prefix added to every key, and to the file name in the IDParent variants, so key "X" is
     * stored as "PreferenceKey_CustomX".
     */
    private static final String PreferenceKey_Custom = "PreferenceKey_Custom";

    /**
     * Removes every entry in the named file with a synchronous commit. The return value only tells
     * whether a context was given.
     */
    public static boolean clearSPreByFileName(Context context, String fileName) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
        return true;
    }

    public static boolean loadBoolean(String key) {
        return loadBoolean(key, false);
    }

    /**
     * Gives null when the key is missing or when no context is available.
     */
    public static String loadString(String key) {
        return readFromSPref(YushuApplication.getSharedContext(), PreferenceName, PreferenceKey_Custom + key);
    }

    public static String readFromSPref(Context context, String _SPref_name, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(_SPref_name, Context.MODE_PRIVATE);
        // SharedPreferences.getString throws ClassCastException if the key holds a non-string
        // value, such as one written by writeToSPrefBoolean.
        String value = sharedPreferences.getString(key, null);
        return value;
    }

    public static boolean readFromSPrefBoolean(Context context, String _SPref_name, String key,
                                               boolean defaultValue) {
        boolean value = defaultValue;
        if (context == null) {
            return value;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(_SPref_name, Context.MODE_PRIVATE);
        // getBoolean throws ClassCastException when the key holds a string, for example one
        // written by writeToSPref. The catch then parses that string with Strings.parseBoolean, so
        // the default is not what decides that case.
        try {
            value = sharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            value = Strings.parseBoolean(sharedPreferences.getString(key, null));
        }
        return value;
    }

    public static void removeString(String key) {
        removeToSPref(YushuApplication.getSharedContext(), PreferenceName, PreferenceKey_Custom + key);
    }

    public static void removeToSPref(Context context, String _SPref_name, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(_SPref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // apply updates memory at once and writes to disk in the background, unlike the commit
        // used by the write helpers.
        editor.apply();
    }

    public static void saveBoolean(String key, boolean value) {
        writeToSPrefBoolean(YushuApplication.getSharedContext(), PreferenceName, PreferenceKey_Custom + key, value);
    }

    public static void saveString(String key, String value) {
        writeToSPref(YushuApplication.getSharedContext(), PreferenceName, PreferenceKey_Custom + key, value);
    }

    public static boolean writeToSPref(Context context, String _SPref_name, String key, String value) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(_SPref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and reports whether the write reached storage; the
        // two-argument saveString drops this result, while the IDParent saveString returns it.
        return editor.commit();
    }

    public static void writeToSPrefBoolean(Context context, String _SPref_name, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(_SPref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // The commit result is discarded, so a failed write goes unreported.
        editor.commit();
    }

    public static boolean loadBoolean(String key, boolean defaultValue) {
        return readFromSPrefBoolean(YushuApplication.getSharedContext(), PreferenceName, PreferenceKey_Custom + key, defaultValue);
    }

    /**
     * Reads from the file named by the prefix plus IDParent, not from PreferenceName. Any
     * exception is swallowed and gives null.
     */
    public static String loadString(String IDParent, String key) {
        String retValue = null;
        try {
            retValue = readFromSPref(YushuApplication.getSharedContext(),
                    PreferenceKey_Custom + IDParent, PreferenceKey_Custom + key);
        } catch (Exception e) {
        }
        return retValue;
    }

    /**
     * Pairs with loadString(IDParent, key); values written here are not seen by the one-argument
     * loadString, which reads the main file.
     */
    public static boolean saveString(String IDParent, String key, String data) {
        boolean bRet = writeToSPref(YushuApplication.getSharedContext(),
                PreferenceKey_Custom + IDParent, PreferenceKey_Custom + key, data);
        return bRet;
    }
}
