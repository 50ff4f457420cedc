/*
 * Holds a friend, a list id and a cached display name: the constructor calls setName, which picks
 * the remark when it is not empty and otherwise uses the nickname.
 */
package com.brilalor.todo.main.uidata;

import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;

public class FriendListViewData {
    public FriendUser user;
    public long id;
    public String name = "";

    public FriendListViewData(FriendUser user, long id) {
        super();
        this.user = user;
        this.id = id;
        setName();
    }

    public void setName() {
        if (Strings.isEmpty(user.getRemark())) {
            name = user.getNickname();
        } else {
            name = user.getRemark();
        }
    }
}
