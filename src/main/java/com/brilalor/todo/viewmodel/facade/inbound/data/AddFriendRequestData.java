/*
 * Describes one incoming friend request that Gson reads from JSON and Room stores as a table row
 * keyed by the request id. Lombok supplies the accessors, toString and equality over every field,
 * and the implicit no-argument constructor serves both libraries.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.UserEvaluateData;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@EqualsAndHashCode
@ToString
@Entity
public class AddFriendRequestData {

    /**
     * The JSON "id" becomes the primary key in column pk_id. Lombok's NonNull makes the setter
     * throw NullPointerException on null, while the androidx NonNull marks the column NOT NULL for
     * Room.
     */
    @SerializedName("id")
    @NonNull
    @PrimaryKey
    @androidx.annotation.NonNull
    @ColumnInfo(name = "pk_id")
    private String                   requestId;
    @SerializedName("userId")
    private String                   userId;
    @SerializedName("username")
    private String                   username;
    @SerializedName("nickname")
    private String                   nickname;
    @SerializedName("avatar")
    private String                   avatar;
    @SerializedName("gender")
    private int                      gender;
    @SerializedName("birthday_year")
    private int                      birthdayYear;
    @SerializedName("birthday_month")
    private int                      birthdayMonth;
    @SerializedName("birthday_day")
    private int                      birthdayDay;
    @SerializedName("email")
    private String                   email;
    @SerializedName("accid")
    private String                   accid;
    @SerializedName("signature")
    private String                   signature;
    @SerializedName("region")
    private String                   region;
    @SerializedName("interest")
    private List<InterestCellData>   interest;
    @SerializedName("top_display_evaluate")
    private List<UserEvaluateData>   topDisplayEvaluate;
    @SerializedName("petInfo")
    private UserPetInfo              petInfo;
    @SerializedName("status")
    private String                   status;
    /**
     * Defaults to an empty string, so a request without a remark key keeps a non-null value.
     */
    @SerializedName("remark")
    private String                   remark = "";
    @SerializedName("dialog")
    private List<DialogMessage>      dialog;

    /**
     * Read from the JSON key "updata_time" and kept under the name updateTime.
     */
    @SerializedName("updata_time")
    private long                     updateTime;


}
