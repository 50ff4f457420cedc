/*
 * Edits one task taken from the shared memory cache by id. setTaskId must come before loadData,
 * which publishes whatever the cache holds for that id. A save goes to storage, then to the
 * screen's LiveData, then to the sync manager and the reminders. Deletion reuses TaskListModel's
 * rules.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.remind.NotificationUtils;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.sync.SyncDataManager;

/**
 * Holds the task being edited; the task is the one the list screen put in the memory cache.
 */
public class EditTaskModel extends ViewModel {

    private MutableLiveData<TaskData> taskDataResult = new MutableLiveData<>();
    /**
     * The lookup key for loadData; set it with setTaskId first.
     */
    private String taskId = "";

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public LiveData<TaskData> getTaskDataResult() {
        return taskDataResult;
    }

    public void loadData() {
        // Uses setValue, so this must run on the main thread. The cache's answer is published as
        // it is.
        taskDataResult.setValue(PublicMemoryCacheManager.get().getTaskData(taskId));
    }

    public void saveTaskData(TaskData taskData) {
        // The edit time decides which side wins in the two-way sync.
        taskData.setLastEditTime(Util.getCurrentTime());
        StorageManager.get().saveTaskData(taskData);
        taskDataResult.setValue(taskData);

        // Sync and reminders are updated after the local save, so both see the new edit time and
        // the new fields.
        SyncDataManager.get().updateTask(taskData);
        NotificationUtils.get().updataTask(taskData);
    }

    /**
     * Deleted as in the group's list: locally, or on the server first when it was synced.
     */
    public void delete(TaskData taskData) {
        new TaskListModel().delete(taskData);
    }
}
