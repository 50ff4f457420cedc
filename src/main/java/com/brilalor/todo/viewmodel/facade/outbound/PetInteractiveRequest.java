/*
 * Request body naming a target user, a pet and an interaction by id.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

/**
 * 宠物交互, request
 */


public class PetInteractiveRequest {
    @SerializedName("interactiveId")
    private String interactiveId;
    @SerializedName("petId")
    private String petId;

    @SerializedName("targetUserId")
    private String targetUserId;

    /**
     * The arguments run target user, pet, interaction, the reverse of the field declarations.
     */
    public PetInteractiveRequest(String targetUserId, String petId, String interactiveId) {
        this.targetUserId = targetUserId;
        this.petId = petId;
        this.interactiveId = interactiveId;

    }
}
