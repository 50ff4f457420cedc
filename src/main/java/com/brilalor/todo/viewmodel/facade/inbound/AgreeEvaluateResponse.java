/*
 * Gson-mapped reply whose only own field holds the UserEvaluateData sent under "evaluate"; success
 * comes from the inherited code.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.UserEvaluateData;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
public class AgreeEvaluateResponse extends BaseResponse {
	@SerializedName("evaluate")
	private UserEvaluateData       evaluate;
}
