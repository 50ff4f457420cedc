/*
 * Gson body for a profile update: user id, names, avatar, email, gender, and a birthday split into
 * year, month and day.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class EditPrifileRequest {
  @SerializedName("userId")
  private String userId;

  @SerializedName("username")
  private String username;

  @SerializedName("nickname")
  private String nickname;

  @SerializedName("avatar")
  private String avatar;

  @SerializedName("email")
  private String email;

  @SerializedName("gender")
  private int gender;

  @SerializedName("birthday_year")
  private int birthdayYear;

  @SerializedName("birthday_month")
  private int birthdayMonth;

  @SerializedName("birthday_day")
  private int birthdayDay;

  /**
   * Fills only the four strings; email stays null and the four ints stay 0 until their Lombok
   * setters are called.
   */
  public EditPrifileRequest(
      final String userId, final String username, final String nickname, final String avatar) {
    this.userId = userId;
    this.username = username;
    this.nickname = nickname;
    this.avatar = avatar;
  }
}
