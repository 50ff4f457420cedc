/*
 * Request body carrying an evaluation's id and a status string; the field evaluateId is sent under
 * the key id.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class ModifyEvaluateRequest {
    @SerializedName("id")
    private String evaluateId;

    @SerializedName("status")
    private String status;
}
