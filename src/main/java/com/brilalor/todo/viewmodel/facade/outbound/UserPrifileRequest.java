/*
 * Body holding only a userId, which getUserProfile posts to /user/get_profile.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class UserPrifileRequest {
    @SerializedName("userId")
    private String userId;
}
