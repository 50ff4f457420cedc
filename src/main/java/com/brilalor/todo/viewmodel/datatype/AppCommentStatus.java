/*
 * Maps integer comment status codes to constants and back, with Normal as the fallback.
 */
package com.brilalor.todo.viewmodel.datatype;

public enum AppCommentStatus {
    Normal (0),
    Delay (1),
    Reject (2),
    Commented (3);

    private final int value;
    private AppCommentStatus(int value) {
        this.value = value;
    }
    /**
     * Checks every constant with no break, so the last match wins; an unlisted code such as 7
     * keeps the Normal default.
     */
    public static AppCommentStatus from(int commentStatus) {
        AppCommentStatus status = Normal;
        for (AppCommentStatus type : values()) {
            if (type.getValue() == commentStatus) {
                status = type;
            }
        }
        return status;
    }
    public int getValue() {
        return value;
    }
}
