/*
 * Body carrying a single text value, serialized under the key "content".
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddRequestMessageRequest {
    @SerializedName("content")
    private String content;
}
