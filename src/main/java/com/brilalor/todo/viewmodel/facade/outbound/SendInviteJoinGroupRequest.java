/*
 * Request body that names a group and a user, sent under the keys groupId and userId.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SendInviteJoinGroupRequest {
    @SerializedName("groupId")
    private String groupId;

    @SerializedName("userId")
    private String userId;
}
