package com.brilalor.todo.main.uidata;

/**
 * 暂存数据
 */
public class TemporaryDataManager {
    //////////////// 记录当前添加好友的数据
    public static AddFriendItemData CurrentAddFriendItemData;
}
