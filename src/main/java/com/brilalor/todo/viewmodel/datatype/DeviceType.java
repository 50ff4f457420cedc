/*
 * Enumerates client device kinds by integer code, written by Gson as quoted strings, and turns a
 * code or a constant into a display name.
 */
package com.brilalor.todo.viewmodel.datatype;

import com.google.gson.annotations.SerializedName;

public enum DeviceType {
    @SerializedName("0") UNKNOWN (0),
    @SerializedName("1") ANDROID (1),
    @SerializedName("2") IPHONE (2),
    @SerializedName("3") ANDROID_PAD (3),
    @SerializedName("4") IPAD (4);

    private final int value;

    private DeviceType(int value) {
        this.value = value;
    }

    /**
     * Stops at the first matching code; an unlisted code such as 7 falls back to UNKNOWN.
     */
    public static DeviceType from(int deviceType) {
        DeviceType type = UNKNOWN;
        for (DeviceType device : values()) {
            if (deviceType == device.getValue()) {
                type = device;
                break;
            }
        }
        return type;
    }

    /**
     * Converts through from first, so an unlisted code also ends in "Unknown".
     */
    public static String getDeviceName(int deviceType) {
        return getDeviceName(from(deviceType));
    }

    /**
     * ANDROID_PAD has no case of its own and gets "Unknown" like UNKNOWN; the argument must not be
     * null, since switching on null throws NullPointerException.
     */
    public static String getDeviceName(DeviceType deviceType) {
        switch (deviceType) {
            case ANDROID:
                return "Android";
            case IPHONE:
                return "iPhone";
            case IPAD:
                return "iPad";
            default :
                return "Unknown";
        }

    }

    public int getValue() {
        return this.value;
    }
}
