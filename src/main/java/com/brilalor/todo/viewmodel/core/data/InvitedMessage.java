/*
 * Gson-mapped invitation to a group, carrying the group's id and name, a status string, an unread
 * flag and timestamps; unlike its neighbours it is not a Room entity.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class InvitedMessage {
    @SerializedName("id")
    private String id;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("status")
    private String status;
    @SerializedName("effectiveTime")
    private int effectiveTime;// 生效时间
    @SerializedName("unread")
    private boolean unread; // 是否未读
    @SerializedName("createTime")
    private long createTime;// 创建时间
}
