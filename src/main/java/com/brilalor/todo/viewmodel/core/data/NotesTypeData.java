/*
 * Gson-mapped span that tags a start-to-end range of note text with a NotesType value.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.datatype.NotesType;

public class NotesTypeData {
    // 起始位置
    @SerializedName("start")
    private int start;
    // 结束位置
    @SerializedName("end")
    private int end;
    // 类型
    @SerializedName("type")
    private NotesType type;
}
