/*
 * Tip popup callbacks for the cancel and OK buttons.
 */
package com.brilalor.todo.main.uidefer;

public interface TipPopupViewDelegate {
    void onCancel();

    void onOk();
}
