/*
 * Creates an OkHttpRequest for a URL and observer, sends it with the given parameters, and returns
 * a cancellable handle. A CancellableFutureHolder sits between that handle and the request, so
 * cancel on the handle is forwarded to the request. get() supplies one shared instance.
 */
package com.brilalor.todo.core.http;

import com.brilalor.todo.core.baseinterface.CancellableFuture;
import com.brilalor.todo.viewmodel.facade.common.RequestParameter;
import com.brilalor.todo.viewmodel.facade.common.ResponseEntity;

public class AndroidUrlAccess {

    private static AndroidUrlAccess sharedInstance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AndroidUrlAccess get() {
        if (sharedInstance == null) {
            sharedInstance = new AndroidUrlAccess();
        }
        return sharedInstance;
    }



    public CancellableFuture getData(String ipUrl, RequestObserver<ResponseEntity> observer, RequestParameter... requestArguments) throws Exception {
        final CancellableFutureHolder holder = new CancellableFutureHolder();
        OkHttpRequest httpGetRequest = new OkHttpRequest(observer, ipUrl);
        // The request is registered before it is sent, so the holder already has a task when the
        // handle is returned.
        holder.setTask(httpGetRequest);
        httpGetRequest.sendRequest(requestArguments);
        // The param object is a free slot where callers can attach their own data to this handle;
        // nothing here reads it.
        return new AndroidCancellableFuture() {
            private Object obj;

            @Override
            public void cancel() {
                holder.cancel();
            }

            @Override
            public Object getParamObject() {
                return obj;
            }

            @Override
            public void setParamObject(Object obj) {
                this.obj = obj;
            }
        };
    }


    /**
     * Cancel does nothing until a task has been set.
     */
    public static class CancellableFutureHolder implements CancellableFuture {


        @Override
        public void cancel() {

            if (task != null) {
                task.cancel();
            }

        }

        private CancellableFuture task;

        public void setTask(CancellableFuture task) {
            this.task = task;
        }
    }
}
