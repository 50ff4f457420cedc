/*
 * loadData reads every check-in goal on the IO queue, refreshes the shared memory cache with the
 * full list, keeps the archived ones and publishes them on the main thread; delete writes straight
 * to storage.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the archived check-in goals (those with a -1 entry in completeTimes).
 */
public class ClockArchiveListModel extends ViewModel {

    private MutableLiveData<List<CheckTaskData>> checkDataResult = new MutableLiveData<>();

    public LiveData<List<CheckTaskData>> getCheckDataResult() {
        return checkDataResult;
    }

    public void loadData() {
        // Storage is read off the main thread, and results reach LiveData only through
        // UiHandlers.post, since setValue needs the main thread.
        IOController.get().queueExecutTask(() -> {
            List<CheckTaskData> checkDatas = StorageManager.get().getAllCheckTaskData();
            // The whole list goes to the cache, since EditClockAcitivity looks the goal up there.
            PublicMemoryCacheManager.get().setChechTaskDataList(checkDatas);
            List<CheckTaskData> archiveList = new ArrayList<>();
            for (CheckTaskData data : checkDatas) {
                if (data.isArchive()) {
                    archiveList.add(data);
                }
            }
            UiHandlers.post(() -> {
                checkDataResult.setValue(archiveList);
            });
        });
    }

    /**
     * Storage only; the screen removes the row from its adapter itself.
     */
    public void delete(CheckTaskData data) {
        // Runs on the caller's thread, unlike loadData, and leaves both the memory cache and
        // checkDataResult unchanged.
        StorageManager.get().deleteCheckTaskData(data);
    }
}
