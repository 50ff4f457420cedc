/*
 * Wraps a single GroupData under the key data; ApiService.updateGroup posts it to /group/update.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.GroupData;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UpdateGroupRequest {
    @SerializedName("data")
    private GroupData data;
}
