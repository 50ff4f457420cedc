package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 删除添加好友信息的请求
 */
@Data
public class DeleteAddFriendEntryRequest {

    /**
     * 删除Id
     */
    @SerializedName("delete_id")
    private String deleteId;
}
