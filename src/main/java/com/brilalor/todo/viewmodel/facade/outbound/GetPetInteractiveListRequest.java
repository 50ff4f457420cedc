/*
 * Gson body carrying one user id as userId, supplied through the all-args constructor.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GetPetInteractiveListRequest {
  @SerializedName("userId")
  private String userId;
}
