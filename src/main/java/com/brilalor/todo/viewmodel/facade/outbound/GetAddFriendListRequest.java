/*
 * Gson body with page_size, last_id and update_time; boxed Integer and Long let any field stay
 * null when unset.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GetAddFriendListRequest {
  @SerializedName("page_size")
  private Integer pageSize;

  @SerializedName("last_id")
  private String lastId;

  @SerializedName("update_time")
  private Long updateTime;
}
