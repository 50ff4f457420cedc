/*
 * Classifies task priority into four urgency and importance levels with integer codes 0 to 3,
 * written by Gson as quoted strings. Each level supplies a display color and two Chinese labels,
 * one led by a Roman numeral for ordering and one without it.
 */
package com.brilalor.todo.viewmodel.datatype;

import com.google.gson.annotations.SerializedName;

public enum TaskLevelType {
    @SerializedName("0") URGENT_IMPORTANT (0),
    @SerializedName("1") NOURGENT_IMPORTANT (1),
    @SerializedName("2") URGENT_UNIMPORTANT (2),
    @SerializedName("3") NOURGENT_UNIMPORTANT (3);

    private final int value;

    private TaskLevelType(int value) {
        this.value = value;
    }

    /**
     * An unlisted code, such as 8, falls back to NOURGENT_UNIMPORTANT, the same level that the
     * default branches below also cover.
     */
    public static TaskLevelType from(int levelType) {
        TaskLevelType type = NOURGENT_UNIMPORTANT;
        for (TaskLevelType level : values()) {
            if (levelType == level.getValue()) {
                type = level;
                break;
            }
        }

        return type;

    }

    /**
     * Returns a packed RGB value whose top byte is zero, so any alpha has to be supplied by the
     * caller.
     */
    public int getShowColor() {
        switch (this) {
            case URGENT_IMPORTANT:
                return 0xE63847;
            case NOURGENT_IMPORTANT:
                return 0xFF7E15;
            case URGENT_UNIMPORTANT:
                return 0x4CAE24;
            default:
                return 0x419DFF;
        }
    }

    /**
     * The leading Roman numeral gives each label its rank, from Ⅰ for code 0 to Ⅳ for code 3.
     */
    public String getString() {
        switch (this) {
            case URGENT_IMPORTANT:
                return "Ⅰ 重要且紧急";

            case NOURGENT_IMPORTANT:
                return "Ⅱ 重要不紧急";

            case URGENT_UNIMPORTANT:
                return "Ⅲ 紧急不重要";
            default :
                return "Ⅳ 不重要不紧急";
        }

    }

    /**
     * Gives the same labels as getString minus the leading Roman numeral and space.
     */
    public String getStringNotOrder() {
        switch (this) {
            case URGENT_IMPORTANT:
                return "重要且紧急";
            case NOURGENT_IMPORTANT:
                return "重要不紧急" ;

            case URGENT_UNIMPORTANT:
                return "紧急不重要" ;
            default:
                return "不重要不紧急" ;
        }
    }

    public int getValue() {
        return this.value;
    }
}
