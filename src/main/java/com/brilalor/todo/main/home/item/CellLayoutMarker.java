/*
 * Declares an empty abstract class with no members; subclasses supply everything.
 */
package com.brilalor.todo.main.home.item;

public abstract class CellLayoutMarker {
}
