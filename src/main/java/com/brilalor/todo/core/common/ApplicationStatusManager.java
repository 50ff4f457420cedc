/*
 * Forwards getIns() to GroundDetector.get(), giving callers one entry point.
 */
package com.brilalor.todo.core.common;

/**
 * Foreground/background state of the app, as tracked by GroundDetector.
 */
public class ApplicationStatusManager {

    public static GroundDetector getIns() {
        return GroundDetector.get();
    }
}
