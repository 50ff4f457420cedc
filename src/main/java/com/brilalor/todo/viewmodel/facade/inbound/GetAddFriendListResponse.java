/*
 * Gson-mapped response for a page of add-friend requests. It adds the request list, a pagination
 * cursor and an optional total to the fields inherited from BaseResponse.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.AddFriendRequestData;
import com.brilalor.todo.viewmodel.facade.inbound.data.PaginationCursor;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetAddFriendListResponse extends BaseResponse {

    @SerializedName("data")
    private List<AddFriendRequestData> data;

    @SerializedName("pagination")
    private PaginationCursor pagination;

    /**
     * This is a boxed Integer, so a missing "total" key stays null rather than becoming 0.
     */
    @SerializedName("total")
    private Integer total; // can be null
}
