/*
 * Gson-mapped font style for note text; fontSize is read from the lowercase JSON key fontsize, and
 * Gson sets these private fields by reflection.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

public class NotesFontStyle{
    //粗体
    @SerializedName("bold")
    private boolean bold;
    //斜体
    @SerializedName("italics")
    private boolean italics;
    //下划线
    @SerializedName("underline")
    private boolean underline;

    // 字体风格 系统字体等
    @SerializedName("fontFamily")
    private String fontFamily;
    //字体大小
    @SerializedName("fontsize")
    private int fontSize;
}
