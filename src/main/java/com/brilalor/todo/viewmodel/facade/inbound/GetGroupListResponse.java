/*
 * Gson-mapped response that returns the group list together with task info and the server's time
 * value, on top of the BaseResponse fields.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetGroupListResponse extends BaseResponse {

    @SerializedName("data")
    private List<GroupData> data;
    @SerializedName("tasksInfo")
    private List<TaskInfo> tasksInfo;
    /**
     * This is a primitive long, so an absent "serverTime" key leaves it at 0 instead of null.
     */
    @SerializedName("serverTime")
    private long serverTime;
}
