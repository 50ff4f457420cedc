/*
 * Holds one pet record that Gson parses from JSON. Each field is filled from the key named in its
 * annotation, and Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserPetInfo {
    @SerializedName("id")
    private String id;

    @SerializedName("ownerId")
    private String ownerId;

    /**
     * The Java name differs from the JSON key here, so the field can be renamed without breaking
     * parsing only if the annotation value stays "name".
     */
    @SerializedName("name")
    private String petName;

    @SerializedName("petId")
    private String petId;

    @SerializedName("currentId")
    private String currentId;

    @SerializedName("icon")
    private String icon;

    @SerializedName("expire")
    private long expirationTime;

    @SerializedName("unreadCount")
    private int unReadCount;

    @SerializedName("lastInteractiveTime")
    private long lastInteractiveTime;

    @SerializedName("interactiveUsableCount")
    private int interactiveUsableCount;

    @SerializedName("everyDayInteractiveCount")
    private int everyDayInteractiveCount;
}
