/*
 * Gson-mapped reply carrying a UserPetInfo under "petInfo" beside the inherited code and desc.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.UserPetInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
public class ChangeMyPetNameResponse extends BaseResponse {
	@SerializedName("petInfo")
	private UserPetInfo petInfo;
}
