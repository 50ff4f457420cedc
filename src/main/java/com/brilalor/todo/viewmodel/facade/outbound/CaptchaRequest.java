/*
 * Gson-mapped payload carrying an area code and a phone number for a captcha request.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

/**
 * Without getters or setters, the two fields are set only through the constructor and read by Gson
 * through reflection.
 */
public class CaptchaRequest {

    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    public CaptchaRequest(String areaCode,String phoneNumber){
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
    }
}
