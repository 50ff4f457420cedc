/*
 * Lists three video states as plain constants, with no codes or behavior.
 */
package com.brilalor.todo.viewmodel.datatype;

public enum VideoStatus {
    NORMAL,
    UPLOAD,
    PLAY
}
