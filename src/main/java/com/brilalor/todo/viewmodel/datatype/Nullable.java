/*
 * Declares a single check for whether an implementer represents a null value.
 */
package com.brilalor.todo.viewmodel.datatype;

public interface Nullable {
    boolean isNull();
}
