/*
 * Gson maps one reminder record from JSON; Lombok generates accessors, equality and toString.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RemindData {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("createTime")
    private long createTime;

    /**
     * A missing JSON field leaves zero here.
     */
    @SerializedName("remindTime")
    private long remindTime;

}
