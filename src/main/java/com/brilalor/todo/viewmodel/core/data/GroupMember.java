/*
 * Gson-mapped group member profile with Lombok accessors, equals and hashCode; any field whose key
 * is absent from the JSON stays null.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GroupMember {
    @SerializedName("phone")
    private String phone;
    @SerializedName("userId")
    private String userId;
    @SerializedName("username")
    private String username;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
}
