/*
 * Callback for upload progress: bytes written so far, total length and completion.
 */
package com.brilalor.todo.core.http;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
