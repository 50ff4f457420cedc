/*
 * Reports a tap on a pet's status view, with its cell data.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.facade.inbound.data.PetCellData;

public interface PetStatusViewDelegate {
    void onclickPetStatus(PetCellData pet);
}
