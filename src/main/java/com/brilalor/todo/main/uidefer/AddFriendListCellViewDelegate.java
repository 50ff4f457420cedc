package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.uidata.AddFriendItemData;

/**
 * Each callback gets the whole row data, which holds both the request and the row id.
 */
public interface AddFriendListCellViewDelegate {
    /**
     * 点击查看好友验证界面
     * @param data
     */
    void onClickItem(AddFriendItemData data);

    /**
     * 点击头像查看好友名片
     * @param data
     */
    void onClickAvatar(AddFriendItemData data);

    /**
     * 点击验证按钮
     * @param data
     */
    void onClickVerify(AddFriendItemData data);
}
