/*
 * Carries phone, platform and the open flag to /user/auth; there is no SerializedName, so the keys
 * follow the field names.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

public class UserAuthRequest {

    public UserAuthRequest(String phone, String platform, boolean open) {
        this.phone = phone;
        this.platform = platform;
        this.open = open;
    }

    public String phone;
    public String platform;

    public boolean open;

}
