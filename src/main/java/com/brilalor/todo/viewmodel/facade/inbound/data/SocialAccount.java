/*
 * Binds the JSON keys "type" and "openid" to an int and a string, with accessors generated by
 * Lombok.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SocialAccount {

    @SerializedName("type")
    private int type;                // 类型

    @SerializedName("openid")
    private String openid;           // openid
}
