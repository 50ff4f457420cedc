/*
 * Password dialog callbacks: cancel, or confirm with the entered password string.
 */
package com.brilalor.todo.main.uidefer;

public interface InputPasswordViewDelegate {
    void onCancal();

    void onOk(String password);
}
