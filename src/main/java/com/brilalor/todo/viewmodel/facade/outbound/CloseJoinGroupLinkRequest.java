/*
 * Gson-mapped payload naming a group and a boolean that switches its join link on or off.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Close is a primitive boolean, so it is always serialized, with false when not set; Lombok names
 * its getter isClose.
 */
@Data
public class CloseJoinGroupLinkRequest {

    /**
     * 群组Id
     */
    @SerializedName("groupId")
    private String groupId;


    /**
     * 开启关闭类型
     */
    @SerializedName("close")
    private boolean close;

    public CloseJoinGroupLinkRequest(String groupId, boolean close) {
        this.groupId = groupId;
        this.close = close;
    }
}
