/*
 * Lists five text input kinds as plain constants, with no codes or behavior.
 */
package com.brilalor.todo.viewmodel.datatype;

public enum GlobalInputTextType {
    NodeInput,
    EncircleLine,
    NodeConnectLine,
    NodeExplain,
    NodeTitle,
}
