/*
 * Maps integer codes 0 to 2 to release, test and development environment constants.
 */
package com.brilalor.todo.viewmodel.datatype;

public enum NetworkEnvironment {
    RELEASE (0),
    TEST (1),
    DEVELOPMENT (2);

    private final int value;
    private NetworkEnvironment(int value) {
        this.value = value;
    }
    /**
     * Checks every constant with no break, so the last match wins; an unlisted code such as 5
     * gives RELEASE.
     */
    public static NetworkEnvironment from(int environment) {
        NetworkEnvironment env = RELEASE;
        for (NetworkEnvironment type : values()) {
            if (type.getValue() == environment) {
                env = type;
            }
        }
        return env;
    }
    public int getValue() {
        return this.value;
    }
}
