/*
 * Describes a friend both as a Gson JSON payload and as a Room row in the all_friends table, keyed
 * by userId. Lombok @Data gives an equals over every field, while equalsForFriendList checks only
 * four displayed fields. So two users differing only in onlineStatus are unequal under equals but
 * equal under equalsForFriendList.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.UserEvaluateData;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@Data
@NoArgsConstructor
@Entity(tableName = "all_friends")
public class FriendUser {

  /**
   * Compares only userId, nickname, remark and avatar through Strings.equals and returns false at
   * the first mismatch. A null argument throws NullPointerException on the first getter call.
   */
  public boolean equalsForFriendList(FriendUser friendUser) {
    if (!Strings.equals(userId, friendUser.getUserId())) {
      return false;
    }
    if (!Strings.equals(nickname, friendUser.getNickname())) {
      return false;
    }
    if (!Strings.equals(remark, friendUser.getRemark())) {
      return false;
    }
    if (!Strings.equals(avatar, friendUser.getAvatar())) {
      return false;
    }
    return true;
  }

  @NonNull
  @PrimaryKey
  @androidx.annotation.NonNull
  @SerializedName("userId")
  @Setter
  private String userId;

  @SerializedName("username")
  private String username;

  @SerializedName("nickname")
  private String nickname;
  @SerializedName("avatar")
  private String avatar;
  @SerializedName("gender")
  private int gender;
  @SerializedName("birthday_year")
  private int birthdayYear;
  @SerializedName("birthday_month")
  private int birthdayMonth;
  @SerializedName("birthday_day")
  private int birthdayDay;
  @SerializedName("email")
  private String email;
  @SerializedName("phone")
  private String phone;
  @SerializedName("accid")
  private String accid;
  @SerializedName("signature")
  private String signature;
  @SerializedName("region")
  private String region;
  @SerializedName("interest")
  private List<InterestCellData> interest;
  @SerializedName("top_display_evaluate")
  private List<UserEvaluateData> topDisplayEvaluate;
  @SerializedName("petInfo")
  private UserPetInfo petInfo;
  @SerializedName("tags")
  private List<String> tagNames;
  @SerializedName("remark")
  private String remark;
  @SerializedName("online_status")
  private int onlineStatus;
  @SerializedName("friend_permission")
  private FriendPermission friendPermission;
}
