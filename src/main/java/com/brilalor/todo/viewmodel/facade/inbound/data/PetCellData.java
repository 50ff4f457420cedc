/*
 * Gson-mapped entry of a pet's address list: id, status text, animation link and thumbnail, with
 * accessors from Lombok @Data.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PetCellData {

    @SerializedName("id")
    private String id;

    @SerializedName("statusDes")
    private String statusDes;

    @SerializedName("animationUrl")
    private String animationUrl;

    @SerializedName("thumb")
    private String thumb;
}
