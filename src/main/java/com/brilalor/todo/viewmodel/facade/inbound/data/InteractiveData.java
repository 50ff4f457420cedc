/*
 * Gson-mapped description of one pet interaction, each field read from the key named in its
 * annotation, with Lombok @Data generating the accessors.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class InteractiveData {
    @SerializedName("id")
    private String id;
    @SerializedName("des")
    private String des;
    @SerializedName("animationUrl")
    private String animationUrl;
    @SerializedName("icon")
    private String icon;
    @SerializedName("action")
    private String action;
    /**
     * This is a primitive, so it keeps its default of 0 when the key is absent.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("unit")
    private String unit;
    @SerializedName("object")
    private String object;
}
