/*
 * Body that sends a friend request to a target user with a message, remark and tag. Its two
 * visibility flags default to true and use the same JSON keys as the acceptance body.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddFriendRequest {

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("msg")
    private String msg;

    @SerializedName("remark")
    private String remark;

    @SerializedName("tag_name")
    private String tagName;

    @SerializedName("isViewMyRecorLife")
    private boolean viewMyRecorLife = true;

    @SerializedName("isViewHisRecorLife")
    private boolean viewHisRecorLife = true;

    public AddFriendRequest(String targetId, String msg, String remark, String tagName) {
        this.targetId = targetId;
        this.msg = msg;
        this.remark = remark;
        this.tagName = tagName;
    }
}
