/*
 * Same shape as the string-status replies, except status is read as an int, so a non-numeric value
 * makes Gson parsing fail.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper=true)
@ToString
public class AddFriendResponse extends BaseResponse {

	@SerializedName("status")
	private int status;

}
