/*
 * Gson target for an auth reply. Lombok equality includes the BaseResponse fields.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UserAuthResponse extends BaseResponse {

    @SerializedName("phone")
    private String phone;

    @SerializedName("authCode")
    private String authCode;

    /**
     * A missing open key deserializes as false.
     */
    @SerializedName("open")
    private boolean open;

}
