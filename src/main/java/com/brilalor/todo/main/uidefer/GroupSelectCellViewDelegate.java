/*
 * Reports the group chosen from a group selection list.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.core.data.GroupData;

public interface GroupSelectCellViewDelegate {
    void onSelectedGroup(GroupData groupData);
}
