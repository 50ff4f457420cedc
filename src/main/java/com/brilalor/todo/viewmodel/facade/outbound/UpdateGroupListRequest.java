/*
 * Wraps a list of GroupData under the JSON key data; ApiService.updateGroupList posts it to
 * /group/update_list.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.GroupData;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UpdateGroupListRequest {
    @SerializedName("data")
    private List<GroupData> data;
}
