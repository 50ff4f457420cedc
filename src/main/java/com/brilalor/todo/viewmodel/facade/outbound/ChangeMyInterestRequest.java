/*
 * Gson-mapped payload pairing a user id with the list of interest ids to set for that user.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * 修改个人兴趣爱好
 */
@Data
public class ChangeMyInterestRequest {

    /**
     * 用户Id
     */
    @SerializedName("userId")
    private String userId;

    /**
     * 兴趣id列表
     */
    @SerializedName("interestIds")
    private List<String> interestIds;

    public ChangeMyInterestRequest(String userId, List<String> interestIds) {
        this.userId = userId;
        // The caller's list is stored by reference, so changes made to it before serialization
        // show up in the JSON.
        this.interestIds = interestIds;
    }
}
