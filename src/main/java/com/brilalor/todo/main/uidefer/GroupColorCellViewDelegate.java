/*
 * Reports which color cell view the user selected.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.item.GroupColorCellView;

public interface GroupColorCellViewDelegate {
    void onSelectedColorView(GroupColorCellView cellView);
}
