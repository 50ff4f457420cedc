/*
 * Wraps one process-wide fixed thread pool that every OperationQueue instance shares. The pool is
 * created lazily by the constructor or getExecutorService, and operations are then run on it.
 */
package com.brilalor.todo.core.http;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class OperationQueue {

    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    /**
     * With 4 processors this gives 5 threads; further tasks wait in the pool's queue.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static ExecutorService service;


    private static class MyThreadFactory implements ThreadFactory {

        private static AtomicLong atomicLong = new AtomicLong();

        @Override
        public Thread newThread(Runnable r) {

            // The counter is static, so thread names stay unique across factory instances:
            // OperationQueue-0, OperationQueue-1 and so on.
            String name = "OperationQueue" + "-" + atomicLong.getAndIncrement();
            Thread thread = new Thread(r, name);

            return thread;

        }

    }

    private static void createExecutorService() {
        if (service == null) {
            service = Executors.newFixedThreadPool(CORE_POOL_SIZE,
                    new MyThreadFactory());
        }
    }


    public OperationQueue() {
        createExecutorService();
    }


    public static ExecutorService getExecutorService() {
        createExecutorService();
        return service;
    }


    /**
     * Relies on the constructor having already created the shared service.
     */
    public void addOperation(Runnable operation) {
        service.execute(operation);
    }


    public <T> Future<T> submitOperation(Callable<T> operation) {
        return service.submit(operation);
    }

}
