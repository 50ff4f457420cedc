/*
 * Asks the host to close the pet card showing the given data.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.uidata.PetCardViewData;

public interface PetCardViewDelegate {

    /**
     * 关闭宠物卡片
     * @param data
     */
    void closePetCard(PetCardViewData data);
}
