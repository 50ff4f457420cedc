/*
 * Keeps the focus history as a LiveData list. loadData reads storage on the IO queue and publishes
 * a copy on the main thread. Save and delete first write to storage, then publish a fresh list
 * built from the current one by copyWithout, so an observer's list is never changed under it.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.core.data.FocusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the focus history; saves and deletes publish a new list, never the one observers hold,
 * because FocusActivity sorts the list it gets in place.
 */
public class FocusModel extends ViewModel {

    private MutableLiveData<List<FocusData>> focusDataResult = new MutableLiveData<>();

    public LiveData<List<FocusData>> getFocusDataResult() {
        return focusDataResult;
    }

    public void loadData() {
        // Storage is read off the main thread, and the result is handed back through UiHandlers
        // because setValue may only run there.
        IOController.get().queueExecutTask(() -> {
            List<FocusData> focusDatas = StorageManager.get().getAllFocusData();
            // A null from storage becomes an empty list, and the copy makes the published list
            // this model's own.
            final List<FocusData> list = focusDatas == null ? new ArrayList<>() : new ArrayList<>(focusDatas);
            UiHandlers.post(() -> {
                focusDataResult.setValue(list);
            });
        });
    }

    /**
     * Saves a new record or an update of one already in the list (same id); main thread only.
     */
    public void saveTaskData(FocusData focusData) {
        StorageManager.get().saveFocusData(focusData);
        // copyWithout drops any entry with the same id, so saving an existing record replaces it
        // and moves it to the end. For example, with [a, b, c], saving b publishes [a, c, b].
        List<FocusData> list = copyWithout(focusData);
        list.add(focusData);
        focusDataResult.setValue(list);
    }

    public void delete(FocusData focusData) {
        StorageManager.get().removeFocusData(focusData.getId());
        // Storage is told the id only; the published list loses every entry with that id.
        focusDataResult.setValue(copyWithout(focusData));
    }

    /**
     * Builds a new list of the current entries whose id differs. With nothing loaded yet it
     * returns an empty list, so a save before loadData publishes just that one record.
     */
    private List<FocusData> copyWithout(FocusData focusData) {
        List<FocusData> list = new ArrayList<>();
        if (focusDataResult.getValue() != null) {
            for (FocusData d : focusDataResult.getValue()) {
                if (!Strings.equals(d.getId(), focusData.getId())) {
                    list.add(d);
                }
            }
        }
        return list;
    }
}
