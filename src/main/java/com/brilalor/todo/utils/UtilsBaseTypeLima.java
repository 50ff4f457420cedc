/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.brilalor.todo.utils;

public abstract class UtilsBaseTypeLima {}
