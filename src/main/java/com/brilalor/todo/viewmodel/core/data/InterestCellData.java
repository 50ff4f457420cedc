/*
 * Room row of table all_interests, also parsed by Gson, describing a named interest with colors
 * and a url, keyed by a non-null string id.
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
@Entity(tableName = "all_interests")
public class InterestCellData {
    @NonNull
    @PrimaryKey
    @androidx.annotation.NonNull
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;// 名称
    /**
     * Both color values are long, so they are stored and parsed as 64-bit numbers.
     */
    @SerializedName("color")
    private long color;
    @SerializedName("textColor")
    private long textColor;
    @SerializedName("url")
    private String url;
}
