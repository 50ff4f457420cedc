/*
 * Shared do-nothing CancellableFuture: one instance is built eagerly and the constructor is
 * private. Because cancel has no effect, callers can hold and cancel it before any request exists.
 */
package com.brilalor.todo.viewmodel.facade.common;

import com.brilalor.todo.core.baseinterface.CancellableFuture;

public final class EmptyCancellableFuture implements CancellableFuture {

	private static final EmptyCancellableFuture INSTANCE = new EmptyCancellableFuture();

	private EmptyCancellableFuture() {

	}

	public static EmptyCancellableFuture singleton() {
		return INSTANCE;
	}

	public void cancel() {

	}
}
