/*
 * Body that accepts or rejects an evaluation, identified by its id and the target user's id.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AgreeEvaluateRequest {

    @SerializedName("target_user_id")
    private String targetUserId;

    @SerializedName("id")
    private String evaluateId;

    @SerializedName("is_agree")
    private boolean isAgree;
}
