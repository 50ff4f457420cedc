/*
 * Gson target for a user search reply. Each field is filled from the JSON key named in its
 * annotation, so birthday_year lands in birthdayYear. Lombok's @Data adds accessors, equals,
 * hashCode and toString, and equality also covers the BaseResponse fields.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.Social;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SearchUserResponse extends BaseResponse {

    @SerializedName("userId")
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("gender")
    private int gender;

    @SerializedName("socials")
    private List<Social> socials;

    /**
     * The birthday comes as three separate integers. Any of these keys missing from the JSON
     * leaves its field at 0, not null.
     */
    @SerializedName("birthday_year")
    private int birthdayYear;

    @SerializedName("birthday_month")
    private int birthdayMonth;

    @SerializedName("birthday_day")
    private int birthdayDay;

    @SerializedName("signature")
    private String signature;

    @SerializedName("region")
    private String region;

    @SerializedName("is_member")
    private boolean isMember;

    @SerializedName("expires_at")
    private long expiresAt;
}
