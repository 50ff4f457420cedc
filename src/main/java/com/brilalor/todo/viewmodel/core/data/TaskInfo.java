/*
 * A plain Gson holder; Lombok's @Data generates getters, setters, equals and hashCode, and a
 * missing syncTime reads as 0.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 分组列表返回的任务信息：服务端任务id和同步时间
 */
@Data
public class TaskInfo {
    @SerializedName("serverId")
    private String serverId;
    @SerializedName("syncTime")
    private long syncTime;
}
