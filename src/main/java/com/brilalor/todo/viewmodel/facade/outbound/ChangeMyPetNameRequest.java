/*
 * Gson-mapped payload renaming a pet; the pet id is sent under the key "id".
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 我的宠物修改名字
 */
@Data
public class ChangeMyPetNameRequest {

    /**
     * 宠物Id
     */
    @SerializedName("id")
    private String petId;

    /**
     * 宠物名字
     */
    @SerializedName("name")
    private String name;

    /**
     * Arguments are pet id first, then the new name; swapping them still compiles because both are
     * strings.
     */
    public ChangeMyPetNameRequest(String petId, String name) {
        this.petId = petId;
        this.name = name;
    }
}
