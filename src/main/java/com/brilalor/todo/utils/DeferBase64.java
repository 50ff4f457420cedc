/*
 * Converts between text or raw bytes and single-line Base64 with Android's codec, turning null
 * input into an empty result.
 */
package com.brilalor.todo.utils;

import android.util.Base64;

/**
 * base64编码与解码
 */
public class DeferBase64 {

    /**
     * 对普通字符串进行base64编码
     */
    public String base64(String str) {
        if (!Strings.isNullOrEmpty(str)) {
            // Uses the platform default charset for the bytes; NO_WRAP keeps the output on one
            // line.
            return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        }
        return str;
    }

    public byte[] base64Decode(String str) {
        if (str == null) {
            return Base64.decode("", Base64.NO_WRAP);
        }
        return Base64.decode(str, Base64.NO_WRAP);
    }

    /**
     * 对八位编码进行base64编码
     */
    public String base64(byte[] byteDatas) {
        if (byteDatas == null) {
            return "";
        }
        return new String(Base64.encode(byteDatas, Base64.NO_WRAP));
    }
}
