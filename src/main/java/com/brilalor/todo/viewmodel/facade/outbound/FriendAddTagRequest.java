/*
 * Gson body pairing a tag name with a list of friend ids, sent as tag_name and firend_ids.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class FriendAddTagRequest {
  @SerializedName("tag_name")
  private String tagName;

  @SerializedName("firend_ids")
  private List<String> friendIds;
}
