/*
 * Body that answers a group join invitation, holding the request id and the chosen status for
 * Gson.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AcceptInviteJoinGroupRequest {
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("status")
    private String status;
}
