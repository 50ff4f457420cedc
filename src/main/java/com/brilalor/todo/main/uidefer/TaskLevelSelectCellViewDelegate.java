/*
 * Reports the task level chosen in a level selection cell.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

public interface TaskLevelSelectCellViewDelegate {
    void onSelectedTaskLevel(TaskLevelType level);
}
