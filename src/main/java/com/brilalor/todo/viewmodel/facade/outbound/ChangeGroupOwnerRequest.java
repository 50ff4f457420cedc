/*
 * Gson-mapped payload naming a group and the user id chosen from it as the new owner.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ChangeGroupOwnerRequest {

    /**
     * 群组Id
     */
    @SerializedName("groupId")
    private String groupId;

    /**
     * 被选的userId
     */
    @SerializedName("targetId")
    private String targetId;


    public ChangeGroupOwnerRequest(String groupId, String targetId) {
        this.groupId = groupId;
        this.targetId = targetId;
    }
}
