/*
 * Request body pairing a group id with an integer duration under the keys groupId and duration;
 * Lombok adds accessors, equals, hashCode and toString.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Data
public class JoinGroupLinkRequest {
    @SerializedName("groupId")
    private String groupId;

    @SerializedName("duration")
    private int duration;

    public JoinGroupLinkRequest(String groupId, int duration) {
        this.groupId = groupId;
        this.duration = duration;
    }
}
