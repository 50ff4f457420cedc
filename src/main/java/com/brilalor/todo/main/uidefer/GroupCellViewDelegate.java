/*
 * Group list callbacks: a search tap, a menu request for a cell, and a group tap that passes both
 * the data and the cell.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.item.GroupCellView;
import com.brilalor.todo.viewmodel.core.data.GroupData;

public interface GroupCellViewDelegate {
    void onClickSearch();

    void showMenu(GroupCellView cellView);

    void onClickGroupCell(GroupData groupData, GroupCellView cellView);
}
