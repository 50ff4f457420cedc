/*
 * Base callback for requests; subclasses must implement onFinished and onFailed, while the other
 * hooks default to no-ops.
 */
package com.brilalor.todo.core.http;

public abstract class RequestObserver<T> {
    public void onStarted() {

    }

    public void  onData(T data){

    }

    abstract public void onFinished(T data);
    abstract public void onFailed(int statusCode, String data);
    public void onCancelled() {}
}
