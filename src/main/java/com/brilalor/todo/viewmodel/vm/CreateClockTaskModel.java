/*
 * Saves through StorageManager on the caller's thread, then puts the same goal into
 * PublicMemoryCacheManager so screens reading the cache see it without a reload.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

/**
 * Saves a new or edited check-in goal; goals are local only, so nothing is synced.
 */
public class CreateClockTaskModel extends ViewModel {

    public void saveTaskData(CheckTaskData taskData) {
        StorageManager.get().saveCheckTaskData(taskData);
        // The edit screen and the goal-count check read goals from the memory cache.
        PublicMemoryCacheManager.get().putCheckTaskData(taskData);
    }
}
