/*
 * Request body sending an evaluation id and its new integer position under the keys id and
 * new_position.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class ModifyOrderEvaluateRequest {
    @SerializedName("id")
    private String evaluateId;

    @SerializedName("new_position")
    private int newPosition;
}
