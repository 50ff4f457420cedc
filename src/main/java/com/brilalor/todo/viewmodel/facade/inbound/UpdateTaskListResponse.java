/*
 * Gson target for a task list reply: the data array becomes a List of TaskDataRsult, and
 * serverTime becomes a long.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.TaskDataRsult;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateTaskListResponse extends BaseResponse {
    /**
     * Stays null if the JSON has no data key.
     */
    @SerializedName("data")
    private List<TaskDataRsult> data;

    @SerializedName("serverTime")
    private long serverTime;
}
