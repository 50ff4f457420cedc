/*
 * Wraps one Handler on the main looper for posting and cancelling work, and answers whether the
 * caller runs on the main thread by comparing thread ids.
 */
package com.brilalor.todo.core.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Static helpers around one Handler on the main thread.
 */
public class UiHandlers {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as the main looper's thread id; setMainThreadId replaces what isMainThread compares
     * against.
     */
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallback(Runnable runnable) {
        // Only removes pending posts of this exact Runnable instance, so a caller must keep its
        // reference in order to cancel it.
        handler.removeCallbacks(runnable);
    }

    public static void setMainThreadId(long threadId) {
        mainThreadId = threadId;
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == mainThreadId;
    }
}
