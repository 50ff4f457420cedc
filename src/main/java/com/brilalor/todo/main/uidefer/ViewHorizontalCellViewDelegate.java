/*
 * Reports a selected horizontal view item together with a string key.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.data.ViewHorizontalData;

public interface ViewHorizontalCellViewDelegate {
    void onSelected(ViewHorizontalData viewData, String key);
}
