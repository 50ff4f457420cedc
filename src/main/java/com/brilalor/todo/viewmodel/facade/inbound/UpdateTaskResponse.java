/*
 * Gson target for a single task update reply, mapping serverId and serverTime. Lombok's equals and
 * hashCode also compare the BaseResponse fields.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateTaskResponse extends BaseResponse {

    @SerializedName("serverId")
    private String serverId;

    @SerializedName("serverTime")
    private long serverTime;
}
