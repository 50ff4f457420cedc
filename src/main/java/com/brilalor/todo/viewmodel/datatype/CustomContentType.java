/*
 * Defines a single custom content type, written by Gson as the string "1" and convertible to and
 * from its integer code.
 */
package com.brilalor.todo.viewmodel.datatype;

import com.google.gson.annotations.SerializedName;

public enum CustomContentType {
    @SerializedName("1") CUSTOM_SYSTEM_TYPE (1);


    private final int value;

    private CustomContentType(int val) {
        this.value = val;
    }

    /**
     * Every input, matched or not, resolves to CUSTOM_SYSTEM_TYPE, since it is both the default
     * and the only constant.
     */
    public static CustomContentType from(int customContentType) {
        CustomContentType type = CUSTOM_SYSTEM_TYPE;
        for (CustomContentType customType : values()) {
            if (customType.getValue() == customContentType) {
                type = customType;
            }
        }

        return type;
    }

    public int getValue() {
        return this.value;
    }

}
