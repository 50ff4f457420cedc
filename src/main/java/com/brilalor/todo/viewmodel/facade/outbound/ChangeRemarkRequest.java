/*
 * Gson-mapped payload setting a remark on a target user, whose id is sent under the key
 * "targetId".
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ChangeRemarkRequest {

    /**
     * 目标用户Id
     */
    @SerializedName("targetId")
    private String targetUserId;


    /**
     * 备注
     */
    @SerializedName("remark")
    private String remark;

    public ChangeRemarkRequest(String targetUserId, String remark) {
        this.targetUserId = targetUserId;
        this.remark = remark;
    }
}
