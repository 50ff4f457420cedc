package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.sync.SyncDataManager;

/**
 * Acts on the tasks of a filtered list; the rows themselves come from the memory cache.
 */
public class CustomTaskListModel extends ViewModel {

    /**
     * Deleted as in the group's list: locally, or on the server first when it was synced.
     */
    public void delete(TaskData taskData) {
        new TaskListModel().delete(taskData);
    }

    public void setTaskCompleted(TaskData taskData, boolean completed) {
        taskData.setCompleted(completed);
        // Un-completing keeps the earlier completion time.
        if (completed) {
            taskData.setCompleteTime(Util.getCurrentTime());
        }
        // The edit time decides which side wins in the two-way sync.
        taskData.setLastEditTime(Util.getCurrentTime());
        StorageManager.get().saveTaskData(taskData);
        SyncDataManager.get().updateTask(taskData);
    }
}
