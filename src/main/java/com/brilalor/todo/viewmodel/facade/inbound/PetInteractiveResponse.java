package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.UserPetInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 宠物互动返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PetInteractiveResponse extends BaseResponse{

    //返回状态
    @SerializedName("status")
    private String status;

    //宠物信息
    @SerializedName("petInfo")
    private UserPetInfo petInfo;
}
