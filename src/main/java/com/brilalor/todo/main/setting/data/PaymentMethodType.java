/*
 * Maps payment methods to integer codes, and Gson reads and writes each constant as the quoted
 * string of its code.
 */
package com.brilalor.todo.main.setting.data;

import com.google.gson.annotations.SerializedName;

public enum PaymentMethodType {
    @SerializedName("0")
    NO(0),
    @SerializedName("1")
    WEI_XIN(1),
    @SerializedName("2")
    ALIPAY(2),
    @SerializedName("3")
    APPLE(3),
    ;

    private final int value;

    PaymentMethodType(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Does a linear search over the constants. Any unknown code, such as 7 or -1, falls back to NO
     * instead of failing.
     */
    public static PaymentMethodType from(int value) {
        PaymentMethodType t = NO;
        for (PaymentMethodType item : PaymentMethodType.values()) {
            if (value == item.getValue()) {
                t = item;
                break;
            }
        }
        return t;
    }
}
