/*
 * Gson body with a list of ids under key ids, set only through the constructor; no getters exist.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class GetTasksRequest {
  @SerializedName("ids")
  private List<String> ids;
}
