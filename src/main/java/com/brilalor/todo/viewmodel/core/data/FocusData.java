/*
 * Room row of table focus_data that Gson also maps to JSON, with Lombok generating accessors and
 * the no-argument constructor Room needs.
 */
package com.brilalor.todo.viewmodel.core.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@Entity(tableName = "focus_data")
public class FocusData {
    /**
     * Lombok's NonNull makes the generated setter reject null, while the AndroidX annotation tells
     * Room the key column is non-null.
     */
    @SerializedName("id")
    @NonNull
    @PrimaryKey
    @androidx.annotation.NonNull
    private String id;//本地id，serverid
    @SerializedName("serverId")
    private String serverId; //服务器返回时返回的id
    @SerializedName("name")
    private String name; //事件
    @SerializedName("totleTime")
    private long totleTime; //总时长
    @SerializedName("time")
    private long time; //如果中断过可能需要分写多次才可以，同一个focus事件，time=0的时候代表未结束的
    @SerializedName("createTime")
    private long createTime;// 创建时间
}
