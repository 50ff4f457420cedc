/*
 * Lists note layout styles with integer codes 0 to 2, written by Gson as quoted strings, and
 * converts codes back to constants.
 */
package com.brilalor.todo.viewmodel.datatype;

import com.google.gson.annotations.SerializedName;

public enum NotesType {
    @SerializedName("0") NORMAL (0),
    @SerializedName("1") Serial_Number (1),
    @SerializedName("2") Equal_Weight (2);
    private final int value;

    private NotesType(int value) {
        this.value = value;

    }

    /**
     * Stops at the first matching code; any other value, such as -1, yields NORMAL.
     */
    public static NotesType from(int value) {
        NotesType notesType = NORMAL;
        for (NotesType s_type : values()) {
            if (value == s_type.getValue()) {
                notesType = s_type;
                break;
            }
        }
        return notesType;
    }

    public int getValue() {
        return this.value;
    }
}
