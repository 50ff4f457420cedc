/*
 * Holds one user record that Gson reads from JSON, and Lombok @Data generates the accessors,
 * equals, hashCode and toString; each field's JSON key comes from its @SerializedName annotation.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PetTouchUser {

    @SerializedName("userId")
    private String userId;           // 用户ID
    
    @SerializedName("username")
    private String username;         // 用户名

    @SerializedName("nickname")
    private String nickname;        // 昵称

    @SerializedName("remark")
    private String remark;           // 备注

    @SerializedName("avatar")
    private String avatar;           // 头像

    /**
     * Read from the key "createAt", which differs from the field name; if the key is missing, the
     * field stays 0.
     */
    @SerializedName("createAt")
    private long createdAt;          // 创建时间

    @SerializedName("last_view_at")
    private long lastViewAt;         // 最后查看时间
}
