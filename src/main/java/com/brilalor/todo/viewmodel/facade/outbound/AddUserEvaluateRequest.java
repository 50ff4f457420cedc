/*
 * Body pairing a user id with a message text, both sent as JSON strings.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddUserEvaluateRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("msg")
    private String msg;
}
