/*
 * Gson-mapped reply that adds a "status" string and a UserEvaluateData under "evaluate" to the
 * shared code and desc.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.UserEvaluateData;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
public class AddUserEvaluateResponse extends BaseResponse {
	@SerializedName("status")
	private String             status;
	
	@SerializedName("evaluate")
	private UserEvaluateData   evaluate;
}
