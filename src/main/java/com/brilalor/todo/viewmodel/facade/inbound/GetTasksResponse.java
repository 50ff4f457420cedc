/*
 * Holds the task list under "data" plus the server's timestamp; the list is null when the key is
 * absent, and serverTime then reads as 0.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.TaskData;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 获取任务返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetTasksResponse extends BaseResponse {

    @SerializedName("data")
    private List<TaskData> data;

    // 服务器时间戳
    @SerializedName("serverTime")
    private long serverTime;
}
