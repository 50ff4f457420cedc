/*
 * Reports which menu row was selected, passing its MeTabItemViewData.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.uidata.MeTabItemViewData;

public interface MenuItemLayoutDelegate {
    void onSelectItemView(MeTabItemViewData itemData);
}
