/*
 * Extends CancellableFuture with a getter and setter for an arbitrary attached parameter object.
 */
package com.brilalor.todo.core.http;

import com.brilalor.todo.core.baseinterface.CancellableFuture;

public interface AndroidCancellableFuture extends CancellableFuture
{
	Object getParamObject();
	void setParamObject(Object param);
}
