/*
 * Gson-mapped payload carrying the WeChat authorization type together with the openId,
 * accessToken, unionId, username and avatar that WeChat returned; each JSON key matches its field
 * name.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok's all-args constructor takes its parameters in field order: type, openId, accessToken,
 * unionId, username, avatar.
 */
@Data
@AllArgsConstructor
public class BingWXRequest {

    /**
     * 微信授权类型
     */
    @SerializedName("type")
    private int type;

    /**
     * 微信返回的openId
     */
    @SerializedName("openId")
    private String openId;

    /**
     * 微信返回的accessToken
     */
    @SerializedName("accessToken")
    private String accessToken;
    /**
     * 微信返回的unionId
     */
    @SerializedName("unionId")
    private String unionId;

    /**
     * 微信返回的用户名
     */
    @SerializedName("username")
    private String username;

    /**
     * 微信返回的用户头像
     */
    @SerializedName("avatar")
    private String avatar;
}
