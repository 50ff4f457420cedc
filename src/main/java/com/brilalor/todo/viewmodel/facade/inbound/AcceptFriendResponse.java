/*
 * Gson maps the JSON status field as text; Lombok generates accessors, toString and equality that
 * include the BaseResponse fields.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper=true)
@ToString
public class AcceptFriendResponse extends BaseResponse {

	@SerializedName("status")
	private String status;

}
