/*
 * Holds one user entry as Gson reads and writes it in JSON, pairing identity fields (ID, nickname,
 * avatar, remark) with two numeric timestamps. Lombok supplies the accessors, equals, hashCode,
 * toString and both constructors.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AgreeUserData {

    // User ID
    @SerializedName("userId")
    private String userID;

    // 昵称
    @SerializedName("nickname")
    private String nickname;

    // 用户头像绝对路径
    @SerializedName("avatar")
    private String avatar;

    // 给好友添加的备注
    @SerializedName("remark")
    private String remark;

    // 好友添加时间
    @SerializedName("sent_at")
    private long sentAt;

    // 最近一次给TA发送消息的时间
    @SerializedName("last_view_at")
    private long lastViewAt;
}
