/*
 * Declares a public class with no fields or methods.
 */
package com.brilalor.todo.main.home.item;

public class SubTaskLineView {
}
