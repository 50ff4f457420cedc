/*
 * Login request body for two modes: phone login from area code, number and captcha, and
 * third-party login from a type code, openId, accessToken, unionId, username and avatar. Each
 * constructor fills only its own mode's fields and leaves the rest at their initial values.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 登录请求
 */
@Data
@ToString
@EqualsAndHashCode
public class LoginRequest {

    // 手机号登录
    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("captcha")
    private String captcha;

    /**
     * Neither constructor sets this, so it stays empty unless the Lombok setter assigns it.
     */
    @SerializedName("invitationCode")
    private String invitationCode = "";

    // 第三方登录
    @SerializedName("type")
    private int type = 0;
    @SerializedName("openId")
    private String openId = "";
    @SerializedName("accessToken")
    private String accessToken = "";

    @SerializedName("unionId")
    private String unionId = "";

    @SerializedName("username")
    private String username = "";
    @SerializedName("avatar")
    private String avatar = "";


    /**
     * Keeps type at 0 and every third-party string empty.
     */
    public LoginRequest(String areaCode, String phoneNumber, String captcha) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        this.captcha = captcha;
    }

    public LoginRequest(int type, String openId, String accessToken, String unionId, String username, String avatar) {
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
        this.unionId = unionId;
        this.username = username;
        this.avatar = avatar;

    }


}
