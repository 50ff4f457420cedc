package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 查询用户认证信息接口返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetUserAuthResponse extends BaseResponse{
    // 手机号
    @SerializedName("phone")
    private String phone;

    // 身份验证码
    @SerializedName("authCode")
    private String authCode;


    //是否开启了认证   true 是  false 否
    @SerializedName("open")
    private boolean open;
}
