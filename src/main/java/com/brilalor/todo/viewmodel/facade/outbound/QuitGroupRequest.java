/*
 * Request body naming a group id under the key groupId; Lombok supplies the one-argument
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
@ToString
@EqualsAndHashCode
public class QuitGroupRequest {
    @SerializedName("groupId")
    private String groupId;
}
