/*
 * Lists three row mark states as plain constants, with no codes or behavior.
 */
package com.brilalor.todo.viewmodel.datatype;

public enum RowMarkType {
    PACKUP,
    OPEN,
    CIRCULAR;
}
