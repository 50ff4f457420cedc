/*
 * Gson body whose single field is set by setter and sent as request_id.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DeleteInviteJoinGroupMessageRequest {
  @SerializedName("request_id")
  private String requestId;
}
