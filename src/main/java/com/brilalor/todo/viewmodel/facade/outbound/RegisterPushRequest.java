/*
 * Request body pairing a token string with an integer device type, sent as token and deviceType;
 * Lombok adds accessors, equality and toString.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class RegisterPushRequest {
    @SerializedName("token")
    private String token;

    @SerializedName("deviceType")
    private int deviceType;

    public RegisterPushRequest(String token, int deviceType) {
        this.token = token;
        this.deviceType = deviceType;
    }
}
