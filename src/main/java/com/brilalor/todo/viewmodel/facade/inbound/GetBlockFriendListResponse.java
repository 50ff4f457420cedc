/*
 * Gson-mapped response carrying the blocked users under the JSON key "data". Lombok builds the
 * accessors, and its equals and hashCode also compare the BaseResponse fields.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class GetBlockFriendListResponse extends BaseResponse {

    @SerializedName("data")
    private List<FriendUser> data;
}
