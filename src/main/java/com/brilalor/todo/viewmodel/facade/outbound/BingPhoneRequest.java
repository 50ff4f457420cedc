/*
 * Body carrying an area code, phone number and captcha, all set by the one constructor; Lombok
 * setters can replace them before Gson serializes the object.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BingPhoneRequest {

    public BingPhoneRequest(String areaCode, String phoneNumber, String captcha) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNumber;
        this.captcha = captcha;
    }

    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("captcha")
    private String captcha;
}
