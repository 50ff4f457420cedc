/*
 * Holds two viewing flags for a friend; the @SerializedName keys, not the field names, fix the
 * JSON spelling.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class FriendPermission {
    @SerializedName("isViewMyRecorLife")
    private boolean isViewMyRecordLife;
    @SerializedName("isViewHisRecorLife")
    private boolean isViewHisRecordLife;
}
