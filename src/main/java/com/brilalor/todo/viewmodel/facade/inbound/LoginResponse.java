/*
 * Receives the login reply after Gson maps its JSON keys onto the fields through the
 * SerializedName annotations. getUser then copies most of those fields into a new User entity,
 * which the rest of the app works with. Each call builds a fresh User, so a later change to this
 * response does not change a User that was already returned.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.viewmodel.facade.inbound.data.SocialAccount;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the getters, setters and toString, and equals/hashCode here also include the
 * BaseResponse fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LoginResponse extends BaseResponse{

    //用户Id
    @SerializedName("userId")
    private String userId;

    //用户登录凭证
    @SerializedName("jwt")
    private String jwt;

    // 登录用户名
    @SerializedName("username")
    private String username;

    // 用户昵称
    @SerializedName("nickname")
    private String nickname;

    // 手机号
    @SerializedName("phone")
    private String phone;

    // 头像链接
    @SerializedName("avatar")
    private String avatar;

    //邮箱
    @SerializedName("email")
    private String email;

    //性别
    @SerializedName("gender")
    private int gender;

    //生日年
    @SerializedName("birthday_year")
    private int birthdayYear;

    //生日月
    @SerializedName("birthday_month")
    private int birthdayMonth;

    //生日日
    @SerializedName("birthday_day")
    private int birthdayDay;

    // 注册时间
    @SerializedName("registerTime")
    private long registerTime;

    // 服务器时间戳
    @SerializedName("serverTime")
    private long serverTime;

    // 用户是否有密码
    @SerializedName("hasPassword")
    private boolean hasPassword;

    // 账号状态
    @SerializedName("status")
    private int status;

    // 个性签名
    @SerializedName("signature")
    private String signature;

    // 	用户所在地区
    @SerializedName("region")
    private String region;

    // 是否为高级会员
    @SerializedName("isMember")
    private boolean isMember;

    // 会员到期时间戳
    @SerializedName("expiresAt")
    private long expiresAt;

    /**
     * The initializer keeps the list empty rather than null when the JSON has no "socials" key.
     */
    @SerializedName("socials")
    private List<SocialAccount> socials = new ArrayList<>();



    /**
     * 获取用户实体
     */
    public User getUser(){
        // The fields registerTime, serverTime and hasPassword are not carried over, so a User
        // built here does not hold them.
        User user = new User();
        user.setUserId(userId);
        user.setJwt(jwt);
        user.setUsername(username);
        user.setNickname(nickname);
        user.setPhone(phone);
        user.setAvatar(avatar);
        user.setEmail(email);
        user.setGender(gender);
        user.setBirthdayYear(birthdayYear);
        user.setBirthdayMonth(birthdayMonth);
        user.setBirthdayDay(birthdayDay);
        user.setStatus(status);
        user.setSignature(signature);
        user.setRegion(region);
        // The isMember flag maps onto the User's member setter.
        user.setMember(isMember);
        user.setExpiresAt(expiresAt);
        user.setSocials(socials);
        return user;
    }



}
