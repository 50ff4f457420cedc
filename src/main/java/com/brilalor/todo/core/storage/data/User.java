/*
 * Room entity for the all_users table that keeps a user's identity, profile, device and session
 * fields, with Lombok generating most accessors. Two static getUser factories build instances from
 * a profile response or a search response, and each fills only part of the fields. copy returns a
 * new instance and stick overwrites an existing one in place. Both carry over every field.
 */
package com.brilalor.todo.core.storage.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.facade.inbound.SearchUserResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UserPrifileResponse;
import com.brilalor.todo.viewmodel.facade.inbound.data.SocialAccount;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * 用于保存用户身份信息
 */
@Data
@NoArgsConstructor
@Entity(tableName = "all_users")
public class User {
    /**
     * This is the Room key. The no-arg constructor leaves it null, so a fresh User has no key
     * until setUserId, stick or a factory sets it.
     */
    @PrimaryKey
    @androidx.annotation.NonNull
    private String userId;
    private String username;
    private String password;
    private int status;
    private String nickname;
    private String avatar;
    private int gender;
    private int birthdayYear;
    private int birthdayMonth;
    private int birthdayDay;
    private String email;
    private String phone;
    private boolean isEmailVerified;
    private boolean isPhoneVerified;
    private String signature;
    private String region;
    private int onlineStatus;
    private long createdAt;
    private long lastLogin;
    private int deviceType;
    private String osVersion;
    private String deviceModel;
    private String language;
    private int captcha;
    private String jwt;
    private long expiresAt;
    private boolean isMember;
    // 用户的第三方身份
    private List<SocialAccount> socials = new ArrayList<>();
    /**
     * Maps profile fields only. Password, status, phone, the verification flags, device data,
     * captcha and jwt stay at their defaults, so jwt is null and lastLogin is 0 on the result.
     * Socials are taken straight from the response.
     */
    public static User getUser(UserPrifileResponse userPrifileResponse){
        User user = new User();
        user.userId = userPrifileResponse.getUserId();
        user.username = userPrifileResponse.getUsername();
        user.nickname = userPrifileResponse.getNickname();
        user.avatar = userPrifileResponse.getAvatar();
        user.gender = userPrifileResponse.getGender();
        user.birthdayYear = userPrifileResponse.getBirthdayYear();
        user.birthdayMonth = userPrifileResponse.getBirthdayMonth();
        user.birthdayDay = userPrifileResponse.getBirthdayDay();
        user.email = userPrifileResponse.getEmail();
        user.isMember = userPrifileResponse.isMember();
        user.expiresAt = userPrifileResponse.getExpiresAt();
        user.signature = userPrifileResponse.  getSignature();
        user.region = userPrifileResponse.  getRegion();
        user.socials = userPrifileResponse.  getSocials();
        return user;
    }

    /**
     * Builds a new User field by field. Primitives and strings end up equal, but the socials list
     * is assigned by reference, so adding to the copy's list also changes the source's list.
     */
    public User copy(){
        User user = new User();

        user.userId = userId;
        user.username = username;
        user.password = password;
        user.status = status;

        user.nickname = nickname;
        user.avatar = avatar;
        user.gender = gender;
        user.birthdayYear = birthdayYear;
        user.birthdayMonth = birthdayMonth;
        user.birthdayDay = birthdayDay;
        user.email = email;
        user.phone = phone;
        user.isEmailVerified = isEmailVerified;
        user.isPhoneVerified = isPhoneVerified;
        user.signature = signature;
        user.region = region;

        user.onlineStatus = onlineStatus;
        user.createdAt = createdAt;
        user.lastLogin = lastLogin;
        user.deviceType = deviceType;
        user.osVersion = osVersion;
        user.deviceModel = deviceModel;
        user.language = language;
        user.captcha = captcha;

        user.isMember = isMember;
        user.expiresAt = expiresAt;

        user.jwt = jwt;
        user.socials = socials;
        return user;
    }

    /**
     * A user counts as absent when userId is empty according to Strings.isEmpty. This also holds
     * for a User built by the no-arg constructor.
     */
    public boolean isEmpty() {
        return Strings.isEmpty(userId);
    }

    public void setUserId(@NonNull String userId){
        this.userId = userId;
    }

    /**
     * Overwrites this instance in place with every field of the argument, so existing references
     * to this object see the new values. A null argument leaves it unchanged, and, as in copy, the
     * socials list becomes shared with the argument.
     */
    public void stick(User user) {
        if(user == null) return;
        userId = user.userId;
        username = user.username;
        password = user.password;
        status = user.status;

        nickname = user.nickname;
        avatar = user.avatar;
        gender = user.gender;
        birthdayYear = user.birthdayYear;
        birthdayMonth = user.birthdayMonth;
        birthdayDay = user.birthdayDay;
        email = user.email;
        phone = user.phone;
        isEmailVerified = user.isEmailVerified;
        isPhoneVerified = user.isPhoneVerified;
        signature = user.signature;
        region = user.region;

        onlineStatus = user.onlineStatus;
        createdAt = user.createdAt;
        lastLogin = user.lastLogin;
        deviceType = user.deviceType;
        osVersion = user.osVersion;
        deviceModel = user.deviceModel;
        language = user.language;
        captcha = user.captcha;

        isMember = user.isMember;
        expiresAt = user.expiresAt;

        jwt = user.jwt;
        socials = user.socials;
    }

    /**
     * Fills fewer fields than the profile variant. Email, membership and expiry are left at null,
     * false and 0, and socials keeps the empty list from its initializer.
     */
    public static User getUser(SearchUserResponse searchUserResponse) {
        User user = new User();
        user.userId = searchUserResponse.getUserId();
        user.username = searchUserResponse.getUsername();
        user.nickname = searchUserResponse.getNickname();
        user.avatar = searchUserResponse.getAvatar();
        user.gender = searchUserResponse.getGender();
        user.birthdayYear = searchUserResponse.getBirthdayYear();
        user.birthdayMonth = searchUserResponse.getBirthdayMonth();
        user.birthdayDay = searchUserResponse.getBirthdayDay();
        user.signature = searchUserResponse.  getSignature();
        user.region = searchUserResponse.  getRegion();
        return user;
    }
}
