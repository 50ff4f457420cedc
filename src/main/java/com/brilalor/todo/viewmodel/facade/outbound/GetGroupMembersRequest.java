/*
 * Gson body carrying one group id under key groupId, built through the all-args constructor.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GetGroupMembersRequest {
  @SerializedName("groupId")
  private String groupId;
}
