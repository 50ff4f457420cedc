/*
 * Reports a tap on one pet interaction entry in a list.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.facade.inbound.data.PetInteractive;

public interface PetInteractListCellViewDelegate {
    void onClick(PetInteractive interact);
}
