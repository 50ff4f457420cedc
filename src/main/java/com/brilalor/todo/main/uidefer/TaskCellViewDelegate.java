/*
 * Task row callbacks: a menu request with the cell view, a tap with its data, and a completion
 * toggle carrying the new state.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.home.item.TaskCellView;

public interface TaskCellViewDelegate {
    void showMenu(TaskCellView taskCellView);

    void onClickTaskCell(TaskCellViewData data);

    void onClickTaskCompleted(TaskCellViewData taskData, boolean isCompleted);
}
