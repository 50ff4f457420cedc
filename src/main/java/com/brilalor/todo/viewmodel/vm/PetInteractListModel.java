/*
 * Holds a single MutableLiveData for the pet interact list result and gives observers its
 * read-only LiveData view.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class PetInteractListModel extends ViewModel {
    private MutableLiveData petInteractListResult = new MutableLiveData();

    public LiveData getPetInteractListResult() {
        return petInteractListResult;
    }

    public void requestPetInteractList() {

    }
}
