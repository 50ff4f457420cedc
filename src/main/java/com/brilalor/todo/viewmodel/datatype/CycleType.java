/*
 * Enumerates repeat cycles with integer codes from -1 to 6, which Gson writes as their quoted
 * string forms; from turns a code back into a constant and getString gives a Chinese display
 * label.
 */
package com.brilalor.todo.viewmodel.datatype;

import com.google.gson.annotations.SerializedName;

public enum CycleType {
    @SerializedName("-1") NO (-1),
    @SerializedName("0") DAY (0),
    @SerializedName("1") WEEK (1),
    @SerializedName("2") MONTH (2),
    @SerializedName("3") year (3),
    @SerializedName("4") WEEKDAY (4),
    @SerializedName("5") WEEK_REGULAR (5),
    @SerializedName("6") MONTH_REGULAR (6);
    private final int value;
    private CycleType(int value) {
        this.value = value;

    }

    /**
     * Returns the first constant with the given code; an unlisted code such as 9 falls back to
     * DAY, not to NO.
     */
    public static CycleType from(int value) {
        CycleType type = DAY;
        for (CycleType cycleType : values()) {
            if (value == cycleType.getValue()) {
                type = cycleType;
                break;
            }
        }
        return type;
    }


    public String getString() {
        switch (this) {
            case NO:
                return "无";

            case WEEKDAY:
                return "工作日";
            case DAY:
                return "天重复";
            case WEEK:
                return "周重复";
            case MONTH:
                return "月重复";
            // year, WEEK_REGULAR and MONTH_REGULAR all reach this branch and so share one label.
            default:
                return "年重复";

        }

    }

    public int getValue() {
        return this.value;
    }
}
