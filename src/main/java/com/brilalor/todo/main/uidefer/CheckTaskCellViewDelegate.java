/*
 * Callbacks from a check-task cell: showMenu passes the cell view itself, while a tap passes only
 * its data.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.item.CheckTaskCellView;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

public interface CheckTaskCellViewDelegate {
    void showMenu(CheckTaskCellView cellView);

    void onClickTaskCell(CheckTaskData cellData);
}
