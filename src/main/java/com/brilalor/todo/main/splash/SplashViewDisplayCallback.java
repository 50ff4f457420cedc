/*
 * Signals that the splash display has ended and the next page can follow.
 */
package com.brilalor.todo.main.splash;

public interface SplashViewDisplayCallback {
    void onFinish();
}
