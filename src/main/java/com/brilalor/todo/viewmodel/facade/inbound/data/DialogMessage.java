/*
 * Holds one dialog message as Gson maps it from snake_case JSON keys, with Lombok @Data supplying
 * accessors and equality.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class DialogMessage {
    @SerializedName("message_id")
    private String messageId;
    @SerializedName("sender_id")
    private String senderId;
    @SerializedName("content")
    private String content;
    @SerializedName("sent_at")
    private long sentAt;
}
