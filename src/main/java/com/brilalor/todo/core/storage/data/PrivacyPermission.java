/*
 * Carries five privacy settings, four boolean switches and one long value, whose Gson JSON keys
 * differ from the Java field names; Lombok supplies accessors plus empty and all-field
 * constructors.
 */
package com.brilalor.todo.core.storage.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PrivacyPermission {
    @SerializedName("add_verify")
    private boolean addFriendVerify;
    @SerializedName("search_phone")
    private boolean searchPhoneAble;
    @SerializedName("search_name")
    private boolean searchNameAble;
    @SerializedName("scan_code")
    private boolean scanCodeAble;
    @SerializedName("lift_view_time")
    private long recorLifeViewTime;
}
