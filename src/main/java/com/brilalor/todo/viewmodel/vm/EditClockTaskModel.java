/*
 * Saves or deletes a check-in goal. A save stamps the edit time, writes the goal to storage and to
 * the shared memory cache, and then publishes it through taskDataResult; a delete touches storage
 * only.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

/**
 * Saves or deletes the check-in goal shown by EditClockAcitivity; every save is published so the
 * screen refreshes its figures.
 */
public class EditClockTaskModel extends ViewModel {

    /**
     * Starts without a value, because nothing here loads a goal. It holds the goal saved last.
     */
    private MutableLiveData<CheckTaskData> taskDataResult = new MutableLiveData<>();

    public LiveData<CheckTaskData> getTaskDataResult() {
        return taskDataResult;
    }

    /**
     * Must be called on the main thread, since the saved goal is published with setValue.
     */
    public void saveTaskData(CheckTaskData taskData) {
        // Stamped before both writes, so storage and the cache hold the same edit time.
        taskData.setLastEditTime(Util.getCurrentTime());
        StorageManager.get().saveCheckTaskData(taskData);
        PublicMemoryCacheManager.get().putCheckTaskData(taskData);
        taskDataResult.setValue(taskData);
    }

    public void delete(CheckTaskData taskData) {
        // Removes the goal from storage only; neither the cache nor taskDataResult is changed.
        StorageManager.get().deleteCheckTaskData(taskData);
    }
}
