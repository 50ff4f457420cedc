/*
 * Gson-mapped payload naming a target id and a block operation type.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Type is a boxed Integer, so it can stay null, and Gson omits null fields by default.
 */
@Data
public class BlockFriendRequest {

    /**
     * 目标id
     */
    @SerializedName("target_id")
    private String targetId;


    /**
     * 屏蔽操作类型
     */
    @SerializedName("type")
    private Integer type ;
}
