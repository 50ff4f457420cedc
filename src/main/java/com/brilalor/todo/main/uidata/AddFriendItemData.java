/*
 * Wraps one friend-request record with a list id and builds its display text. showItemMessage
 * takes the last dialog entry and prefixes it with "我" when the current user sent it, or else with
 * showName, which prefers the remark over the nickname.
 */
package com.brilalor.todo.main.uidata;

import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.data.AddFriendRequestData;
import com.brilalor.todo.viewmodel.facade.inbound.data.DialogMessage;

public class AddFriendItemData {
    public AddFriendRequestData data;
    public long id;

    public static String FriendRequesStatusPending = "pending";//等待同意
    public static String FriendRequesStatusAccepted = "accepted";//已经同意成为好友
    public static String FriendRequesStatusRejected = "rejected";//拒绝成为好友

    public AddFriendItemData(AddFriendRequestData data, long id) {
        super();
        this.data = data;
        this.id = id;
    }

    public String showItemMessage() {
        // A null dialog and an empty dialog both give an empty preview, so get(size() - 1) below
        // only runs when there is at least one entry.
        if (data.getDialog() == null) {
            return "";
        }
        if (data.getDialog().isEmpty()) {
            return "";
        }

        DialogMessage item = data.getDialog().get(data.getDialog().size() - 1);
        if (Strings.equals(item.getSenderId(), MindMe.get().getUserId())) {
            return "我: " + item.getContent();
        }
        return showName() + ": " + item.getContent();
    }

    public String showName() {
        if (Strings.isEmpty(data.getRemark())) {
            return data.getNickname();
        }
        return data.getRemark();
    }
}
