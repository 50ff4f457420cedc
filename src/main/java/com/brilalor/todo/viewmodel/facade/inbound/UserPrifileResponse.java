/*
 * Holds one user's profile as Gson parses it from a JSON response. Lombok generates the accessors,
 * toString and equality, and because callSuper is set, equality also compares the fields inherited
 * from BaseResponse.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.SocialAccount;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class UserPrifileResponse extends BaseResponse {

    @SerializedName("userId")
    private String         userId;
    @SerializedName("username")
    private String         username;
    @SerializedName("nickname")
    private String         nickname;
    @SerializedName("avatar")
    private String         avatar;
    @SerializedName("email")
    private String         email;
    @SerializedName("gender")
    private int            gender;
    /**
     * The birth date arrives as three separate integers, and any part missing from the JSON stays
     * 0.
     */
    @SerializedName("birthday_year")
    private int            birthdayYear;
    @SerializedName("birthday_month")
    private int            birthdayMonth;
    @SerializedName("birthday_day")
    private int            birthdayDay;
    @SerializedName("remark")
    private String         remark;
    /**
     * Filled from the JSON key "firend"; for this boolean field Lombok names the accessors
     * isFriend() and setFriend().
     */
    @SerializedName("firend")
    private boolean    isFriend;
    @SerializedName("signature")
    private String         signature;
    @SerializedName("region")
    private String         region;
    @SerializedName("isMember")
    private boolean    isMember;
    @SerializedName("expiresAt")
    private long        expiresAt;
    /**
     * Starts as an empty list, so a response without a socials key gives an empty list rather than
     * null.
     */
    @SerializedName("socials")
    private List<SocialAccount> socials= new ArrayList<>();




}
