/*
 * Privacy panel callbacks: the user rejects, or asks to open a page.
 */
package com.brilalor.todo.main.uidefer;

public interface PrivacyTipsPanelDelegate {
    void reject();
    void gotoPage();
}
