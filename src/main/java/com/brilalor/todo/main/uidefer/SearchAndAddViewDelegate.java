/*
 * Tap callbacks for the add and search buttons of one view.
 */
package com.brilalor.todo.main.uidefer;

public interface SearchAndAddViewDelegate {
    void onClickAdd();

    void onClickSearch();
}
