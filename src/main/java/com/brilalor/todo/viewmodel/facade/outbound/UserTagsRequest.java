/*
 * Holds a list of strings under the key data; Lombok's Data supplies the accessors.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class UserTagsRequest {
    @SerializedName("data")
    private List<String> data;
}
