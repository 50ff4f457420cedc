/*
 * Gson body carrying only the group id, serialized under the JSON key groupId.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DeleteGroupRequest {
  @SerializedName("groupId")
  private String groupId;
}
