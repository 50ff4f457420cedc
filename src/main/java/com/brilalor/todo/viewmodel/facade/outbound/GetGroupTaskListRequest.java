/*
 * Gson body with one group id, set by setter, key groupId.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GetGroupTaskListRequest {
  @SerializedName("groupId")
  private String groupId;
}
