/*
 * Gson-mapped link span with start and end positions, a target address and a title, filled by Gson
 * through reflection.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

public class LinkData {
    // 起始位置
    @SerializedName("start")
    private int start;
    // 结束位置
    @SerializedName("end")
    private int end;
    // 地址
    @SerializedName("link")
    private String link;

    // 标题
    @SerializedName("title")
    private String title;
}
