/*
 * Gson maps one sub-task record from JSON, Lombok supplying accessors, equality and toString.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class SubTask {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Lombok generates isCompleted() and setCompleted() for this field.
     */
    @SerializedName("isCompleted")
    private boolean isCompleted;

    @SerializedName("completeTime")
    private long completeTime;

    @SerializedName("createTime")
    private long createTime;

}
