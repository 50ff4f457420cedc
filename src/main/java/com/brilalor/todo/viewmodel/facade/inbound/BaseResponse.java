/*
 * Base of the Gson-mapped replies, carrying the result code and desc.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public abstract class BaseResponse {
	@SerializedName("code")
	protected int               code;
	
	@SerializedName("desc")
	protected String            desc;
	
	/**
	 * Zero means success, and a reply with no "code" key also leaves it at 0.
	 */
	public boolean isSuccess() {
		return (code == 0) ? true : false;
	}
}
