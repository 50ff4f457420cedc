/*
 * Gson-mapped payload switching a pet's form, carrying the user id, the pet id and the id of the
 * current form.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 切换我的宠物形态
 */
@Data
public class ChangeMyPetRequest {

    /**
     * 用户Id
     */
    @SerializedName("userId")
    private String userId;

    /**
     * 宠物Id
     */
    @SerializedName("id")
    private String petId;

    /**
     * 当前形态Id
     */
    @SerializedName("current_id")
    private String currentId;

    /**
     * The keys mix styles: userId stays camel case, petId goes out as "id", and currentId goes out
     * as "current_id".
     */
    public ChangeMyPetRequest(String userId, String petId, String currentId) {
        this.userId = userId;
        this.petId = petId;
        this.currentId = currentId;
    }
}
