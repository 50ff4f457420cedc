/*
 * Tap callbacks from a friend list row. Each one passes the row's FriendListViewData, so the host
 * can tell which part was tapped only by which method is called.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.uidata.FriendListViewData;

public interface FriendListCellViewDelegate {
    void onClickInterest(FriendListViewData data);
    /**
     * 点击好友信息
     * @param data
     */
    void onClickItem(FriendListViewData data);

    /**
     * 点击头像查看好友名片
     * @param data
     */
    void onClickAvatar(FriendListViewData data);

    /**
     * 查看宠物
     * @param data
     */
    void onClickPet(FriendListViewData data);

    void onClickEvaluate(FriendListViewData data);
}
