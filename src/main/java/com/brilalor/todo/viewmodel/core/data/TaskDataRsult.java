/*
 * Gson response pairing a server-assigned id with the client id read from JSON "id".
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TaskDataRsult {
    @SerializedName("serverId")
    private String serverId;
    @SerializedName("id")
    private String clientId;
}
