/*
 * Room row of table user_group, also read and written as JSON through Gson, describing a group
 * with its colors, members and sync timestamps; Lombok supplies accessors and the no-argument
 * constructor Room needs.
 */
package com.brilalor.todo.viewmodel.core.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.utils.Colors;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@NoArgsConstructor
@Entity(tableName = "user_group")
public class GroupData {
    @SerializedName("id")
    @NonNull
    @PrimaryKey
    @androidx.annotation.NonNull
    private String id;//本地id
    @SerializedName("serverId")
    private String serverId;//服务id
    @SerializedName("name")
    private String name;// 名称
    @SerializedName("ownerId")
    private String ownerId;// 拥有者id
    @SerializedName("des")
    private String des;//描述
    @SerializedName("icon")
    private String icon;//图标
    @SerializedName("fileCount")
    private int fileCount; //相关文件数量
    @SerializedName("fillcolor")
    private int fillcolor; //填充色
    @SerializedName("strokecolor")
    private int strokecolor; // 描边色
    @SerializedName("groupMembers")
    private List<GroupMember> groupMembers; // 组成员
    @SerializedName("syncTime")
    private long syncTime; // 如果大于lastEditTime数据一致，，否则需要更新
    @SerializedName("lastEditTime")
    private long lastEditTime; // 最后变更时间 item 得和该时间比较

    @SerializedName("createTime")
    private long createTime;// 创建时间

    /**
     * Picks a stroke color readable on the fill: a dark fill yields white whatever the stroke is;
     * otherwise a dark stroke goes through Colors.getUiColor, and if neither is dark the result is
     * black80. Gson skips this method because it maps fields only.
     */
    public int getStrokecolorForUi(){
        if (Colors.isDarkColor(getFillcolor())) {
            return Colors.white;
        } else if (Colors.isDarkColor(getStrokecolor())) {
            return Colors.getUiColor(getStrokecolor());
        } else {
            return Colors.black80;
        }
    }
}
