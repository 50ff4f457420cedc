/*
 * Gson-bound record whose JSON key openid maps to the camel-cased field openId.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Social {

    @SerializedName("type")
    private int type;

    @SerializedName("openid")
    private String openId;

}
