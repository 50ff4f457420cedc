/*
 * Gson body with one task id, sent under the capitalised JSON key TaskId.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DeleteTaskRequest {
  @SerializedName("TaskId")
  private String taskId;
}
