/*
 * Callbacks from the group edit view: a chosen color array, closing without saving, and the
 * finished group data.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.core.data.GroupData;

public interface EditGroupInfoViewDeleagte {
    /**
     * 设置分组颜色
     * @param colors
     */
    void setGroupColor(int[] colors);

    //关闭修改分组
    void onEditGroupInfoClose();

    //分组修改完成
    void onEditGroupInfoComplete(GroupData groupData);
}
