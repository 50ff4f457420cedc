/*
 * Gson body naming a group and a member; the all-args constructor takes groupId, userId and phone
 * in that order.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DeleteGroupMemberRequest {
  @SerializedName("groupId")
  private String groupId;

  @SerializedName("userId")
  private String userId;

  @SerializedName("phone")
  private String phone;
}
