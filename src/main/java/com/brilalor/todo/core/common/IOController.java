/*
 * A process-wide singleton that forwards task scheduling, cancellation and GC requests to the
 * DispatchQueueManager singleton. It adds no queue or state of its own, so ordering and threading
 * are whatever DispatchQueueManager provides.
 */
package com.brilalor.todo.core.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IOController {

    public static IOController get() {
        return Holder.INSTANCE;
    }

    public void queueExecutTask(Runnable task) {
        DispatchQueueManager.get().queueExecutTask(task);
    }

    public void queueExecutTask(Runnable task, int delayTime) {
        DispatchQueueManager.get().queueExecutTask(task, delayTime);
    }

    public void cancelQueueExecutTask(Runnable task) {
        // Passes the same Runnable reference that was queued, so cancellation depends on identity
        // with the queued task.
        DispatchQueueManager.get().cancelQueueExecutTask(task);
    }

    public void callGC() {
        DispatchQueueManager.get().callGC();
    }

    public static void future() {
        List thisList = Collections.synchronizedList(new ArrayList());


    }


    /**
     * A holder class, so the instance is created on the first call to get().
     */
    private static class Holder {
        public static final IOController INSTANCE = new IOController();


    }
}
