/*
 * Maps a full user profile from JSON through Gson, with Lombok generating the accessors; it nests
 * lists of InterestCellData and UserEvaluateData and a UserPetInfo, and PhoneItem embeds it under
 * "userinfo".
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.UserEvaluateData;

import java.util.List;

import lombok.Data;

@Data
public class UserInfo {

    @SerializedName("userId")
    private String userId;          // 用户ID

    @SerializedName("accid")
    private String accid;           // accid

    @SerializedName("username")
    private String username;        // 用户名

    @SerializedName("nickname")
    private String nickname;        // 昵称

    @SerializedName("remark")
    private String remark;          // 备注

    @SerializedName("avatar")
    private String avatar;          // 头像

    @SerializedName("gender")
    private int gender;             // 性别

    /**
     * The birthday is split into three ints for year, month and day, read from snake_case keys;
     * any of these keys missing from the JSON leaves its field at 0.
     */
    @SerializedName("birthday_year")
    private int birthdayYear;       // 生日-年

    @SerializedName("birthday_month")
    private int birthdayMonth;      // 生日-月

    @SerializedName("birthday_day")
    private int birthdayDay;        // 生日-日

    @SerializedName("signature")
    private String signature;       // 个性签名

    @SerializedName("region")
    private String region;          // 地区

    @SerializedName("interest")
    private List<InterestCellData> interest;    // 兴趣

    @SerializedName("evaluate")
    private List<UserEvaluateData> evaluate;    // 评价

    /**
     * Uses the same UserEvaluateData element type as evaluate but is read from its own key, so the
     * two lists are filled independently.
     */
    @SerializedName("top_display_evaluate")
    private List<UserEvaluateData> topDisplayEvaluate; // 置顶展示的评价

    @SerializedName("petInfo")
    private UserPetInfo petInfo;    // 用户宠物信息
}
