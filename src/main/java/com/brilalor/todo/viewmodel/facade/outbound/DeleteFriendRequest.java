/*
 * Gson-mapped payload naming the user to remove from friends.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 删除好友请求
 */
@Data
public class DeleteFriendRequest {

    /**
     * This field is sent under the snake-case key "delete_user_id".
     */
    @SerializedName("delete_user_id")
    private String deleteUserId;
}
