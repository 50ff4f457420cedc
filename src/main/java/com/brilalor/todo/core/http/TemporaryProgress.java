/*
 * Pairs a progress value with the time it was recorded.
 */
package com.brilalor.todo.core.http;

class TemporaryProgress {
    long progress;
    long lastTime;

    public TemporaryProgress(long progress, long lastTime) {
        this.progress = progress;
        this.lastTime = lastTime;
    }
}
