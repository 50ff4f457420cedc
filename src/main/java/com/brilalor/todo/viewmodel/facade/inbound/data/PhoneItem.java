/*
 * Pairs a contact's name and phone number with register and friend flags, plus a nested UserInfo
 * read from the "userinfo" key.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PhoneItem {

    @SerializedName("name")
    private String name;             // 姓名

    @SerializedName("phone")
    private String phone;            // 手机号

    /**
     * Lombok drops the "is" prefix on boolean fields, so this field gets isRegister() and
     * setRegister().
     */
    @SerializedName("register")
    private boolean isRegister;      // 是否注册

    @SerializedName("friend")
    private boolean isFriend;        // 是否是好友

    @SerializedName("userinfo")
    private UserInfo userInfo;       // 用户信息
}
