/*
 * One-click login request body carrying a token, an access token and an operator string, which
 * Gson writes under the same names.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

/**
 * 一键登录, request
 */
public class OneClickLoginRequest {
    @SerializedName("token")
    private String token;
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("operator")
    private String operator = "";

    /**
     * Leaves operator as an empty string rather than null.
     */
    public OneClickLoginRequest(String token, String accessToken) {
        this.token = token;
        this.accessToken = accessToken;
    }

    public OneClickLoginRequest(String token, String accessToken, String operator) {
        this.token = token;
        this.accessToken = accessToken;
        this.operator = operator;
    }
}
