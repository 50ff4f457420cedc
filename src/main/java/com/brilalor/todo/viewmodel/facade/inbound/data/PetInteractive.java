/*
 * Gson-mapped record of a user linked to a pet, holding names, a remark, an avatar and two
 * timestamps; showName picks the label to display.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.utils.Strings;

import lombok.Data;

@Data
public class PetInteractive {
    @SerializedName("userId")
    private String userId;
    @SerializedName("petId")
    private String petId;
    @SerializedName("username")
    private String username;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("remark")
    private String remark;

    @SerializedName("avatar")
    private String avatar;

    /**
     * The field name differs from the JSON key createAt, so Gson matches it by the annotation
     * rather than the field name.
     */
    @SerializedName("createAt")
    private long createdAt;

    @SerializedName("last_view_at")
    private long lastViewAt;

    @SerializedName("des")
    private String des;

    public String showName() {
        // A remark that Strings.isEmpty does not treat as empty is shown in place of the nickname;
        // otherwise the nickname is returned as it stands.
        if (Strings.isEmpty(getRemark())) {
            return getNickname();
        }
        return getRemark();
    }
}
