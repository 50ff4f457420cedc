/*
 * Reports each change of the picked cycle type as an int code.
 */
package com.brilalor.todo.main.uidefer;

public interface CyclePickerDelegate {
    void onCycleTypeValueChanged(int cycleType);
}
