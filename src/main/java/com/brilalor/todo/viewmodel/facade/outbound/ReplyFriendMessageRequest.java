/*
 * Request body sending a request id and message text as request_id and msg, filled through Lombok
 * setters.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class ReplyFriendMessageRequest {

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("msg")
    private String messageContent;

}
