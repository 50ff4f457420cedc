/*
 * Maps message_id and sent_at onto camel-case fields; sentAt is a primitive long, so a missing
 * sent_at reads as 0.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper=true)
@ToString
public class AddRequestMessageResponse extends BaseResponse {

	@SerializedName("message_id")
	private String messageId;

	@SerializedName("sent_at")
	private long sentAt;

}
