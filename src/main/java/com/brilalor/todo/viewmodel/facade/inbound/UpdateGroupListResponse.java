/*
 * Gson target for a group list reply: the data array becomes a List of GroupDataRsult, and
 * serverTime becomes a long.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.GroupDataRsult;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateGroupListResponse extends BaseResponse {
    /**
     * Stays null if the JSON has no data key.
     */
    @SerializedName("data")
    private List<GroupDataRsult> data;

    @SerializedName("serverTime")
    private long serverTime;
}
