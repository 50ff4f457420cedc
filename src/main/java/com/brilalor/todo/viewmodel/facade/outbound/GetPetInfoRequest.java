/*
 * Gson body with one user id under key userId, set through the constructor.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GetPetInfoRequest {
  @SerializedName("userId")
  private String userId;
}
