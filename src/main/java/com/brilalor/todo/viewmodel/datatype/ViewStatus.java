/*
 * Lists four view lifecycle states, one of them Unknown, as plain constants.
 */
package com.brilalor.todo.viewmodel.datatype;

public enum ViewStatus {
    Unknown,
    DidLoad,
    WillAppear,
    WillDisappear;
}
