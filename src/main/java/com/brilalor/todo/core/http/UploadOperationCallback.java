/*
 * Receives an upload operation's completion result and its size-based progress updates.
 */
package com.brilalor.todo.core.http;

public interface UploadOperationCallback {
    void onFinish(AbstractUpload operation, boolean isSuccess, String response, Exception exception);

    void onUploadProgress(AbstractUpload operation, int currentSize, int totalSize);
}
