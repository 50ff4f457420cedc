/*
 * A single-method contract: whoever holds an ongoing job calls cancel() to stop it.
 */
package com.brilalor.todo.core.baseinterface;

/**
 * Handle of an in-flight request or task that can be cancelled.
 */
public interface CancellableFuture {

    void cancel();
}
