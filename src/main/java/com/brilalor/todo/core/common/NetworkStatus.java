/*
 * Network connection states, each with a fixed integer code. from() maps a code back to a state
 * and returns UNKNOWN for any code no state carries, e.g. 1 gives WIFI_CONNECTED and 5 gives
 * UNKNOWN.
 */
package com.brilalor.todo.core.common;

public enum NetworkStatus {
    UNKNOWN(-1), DATA_CONNECTED(0), WIFI_CONNECTED(1), NOT_CONNECTED(2);

    private final int value;

    NetworkStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NetworkStatus from(int value) {
        NetworkStatus ret = UNKNOWN;
        // Linear scan over all states. The codes are distinct, so at most one state matches.
        for (NetworkStatus status : values()) {
            if (status.getValue() == value) {
                ret = status;
            }
        }
        return ret;
    }
}
