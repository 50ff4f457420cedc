/*
 * Request body holding one search key string, sent as key; Lombok supplies a one-argument
 * constructor and accessors.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@AllArgsConstructor
@Data
@EqualsAndHashCode
@ToString
public class SearchUserRequest {

    @SerializedName("key")
    private String key;
}
