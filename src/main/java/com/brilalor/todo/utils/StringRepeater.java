/*
 * Delegates to String.repeat, which throws IllegalArgumentException on a negative count.
 */
package com.brilalor.todo.utils;

public class StringRepeater {

    public static String repeat(String s, int count) {
        return s.repeat(count);
    }
}
