/*
 * Reports a tap on a text selection cell, passing the cell view.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.item.TextSelectCellView;

public interface TextSelectCellViewDelegate {
    void onClickTextSelectCell(TextSelectCellView cellView);
}
