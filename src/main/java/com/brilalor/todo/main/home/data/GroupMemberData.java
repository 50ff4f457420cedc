/*
 * Pairs one group member with a group's data so both travel as a single item; the constructor sets
 * both public fields.
 */
package com.brilalor.todo.main.home.data;

import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.GroupMember;

public class GroupMemberData {
    public GroupMember groupMember;
    public GroupData groupData;
    public GroupMemberData(GroupMember groupMember,GroupData groupData){
        this.groupMember = groupMember;
        this.groupData = groupData;
    }
}
