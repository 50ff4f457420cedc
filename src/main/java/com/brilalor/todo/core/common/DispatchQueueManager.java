/*
 * Owns one HandlerThread started when the singleton is first used. Every task goes through its
 * Handler, so tasks run one at a time off the main thread in posting order, with delayed tasks
 * ordered by due time.
 */
package com.brilalor.todo.core.common;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread that runs queued tasks in order, optionally after a delay in
 * milliseconds.
 */
public class DispatchQueueManager {

    private final Handler handler;

    private DispatchQueueManager() {
        HandlerThread thread = new HandlerThread("DispatchQueue");
        // The thread must be started before getLooper(), which waits until the looper exists. The
        // thread is never quit, so it lives as long as the process.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DispatchQueueManager get() {
        return Holder.INSTANCE;
    }

    public void queueExecutTask(Runnable task) {
        handler.post(task);
    }

    public void queueExecutTask(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancelQueueExecutTask(Runnable task) {
        // Removes only pending posts of this same Runnable instance; a task already running goes
        // on.
        handler.removeCallbacks(task);
    }

    public void callGC() {
        // Queued like any task, so it runs only after the work posted before it.
        handler.post(System::gc);
    }

    private static class Holder {
        private static final DispatchQueueManager INSTANCE = new DispatchQueueManager();
    }
}
