/*
 * Bundles a task with a group's data for one cell; isEmpty looks only at the task, so a cell built
 * with a null task counts as empty even when it has a group.
 */
package com.brilalor.todo.main.home.data;

import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;

public class TaskCellViewData {
    public TaskData taskData;
    public GroupData groupData;
    public TaskCellViewData(TaskData task,GroupData groupData){
        this.taskData = task;
        this.groupData = groupData;
    }

    public boolean isEmpty(){
        return taskData == null;
    }
}
