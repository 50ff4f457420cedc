/*
 * Request body that answers a friend request. The constructor sets the four text fields, and both
 * visibility flags start true unless Lombok setters change them before Gson serializes the object.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AcceptFriendRequest {

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("status")
    private String status;

    @SerializedName("remark")
    private String remark;

    @SerializedName("tag_name")
    private String tagName;

    @SerializedName("isViewMyRecorLife")
    private boolean isViewMyRecorLife = true;

    @SerializedName("isViewHisRecorLife")
    private boolean isViewHisRecorLife = true;


    public AcceptFriendRequest(String requestId, String status, String remark, String tagName) {
        this.requestId = requestId;
        this.status = status;
        this.remark = remark;
        this.tagName = tagName;
    }
}
