/*
 * Gson maps the group members, owner id and invite time onto this BaseResponse subclass;
 * @EqualsAndHashCode(callSuper = true) makes equality include the inherited fields too.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.GroupMember;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 获取组成员返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetGroupMembersResponse extends BaseResponse {

    @SerializedName("groupMembers")
    private List<GroupMember> groupMembers;

    @SerializedName("ownerId")
    private String ownerId;

    // 邀请链接有效时间，<= 0 表示链接已关闭
    @SerializedName("inviteEffectiveTime")
    private long inviteEffectiveTime;
}
