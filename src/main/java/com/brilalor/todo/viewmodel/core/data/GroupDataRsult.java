/*
 * Gson result pairing a server id with the client id, which arrives under JSON key id.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GroupDataRsult {
    @SerializedName("serverId")
    private String serverId;
    @SerializedName("id")
    private String clientId;
}
