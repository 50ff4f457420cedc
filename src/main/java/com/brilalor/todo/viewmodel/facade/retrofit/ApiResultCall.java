/*
 * Wraps a Retrofit call so that every outcome reaches the caller as a successful Response carrying
 * an ApiResult, whether it is a 2xx body, an HTTP error or a transport failure.
 * ApiResultCallAdapter.adapt builds it from the underlying call, the Retrofit instance and the
 * response type; the last two are used only to convert error bodies. Both enqueue and execute
 * funnel through handleResponse. Cancel, request, timeout and the state queries forward to the
 * wrapped call.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

class ApiResultCall<R> implements Call<ApiResult<R>> {
    private final Call<R> delegate;
    private final Retrofit retrofit;
    private final Type responseType;

    ApiResultCall(Call<R> delegate, Retrofit retrofit, Type responseType) {
        this.delegate = delegate;
        this.retrofit = retrofit;
        this.responseType = responseType;
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public Call<ApiResult<R>> clone() {
        // Clones the wrapped call as well, because a Retrofit call can run only once; the copy
        // reuses the same Retrofit instance and response type for error conversion.
        return new ApiResultCall<>(delegate.clone(), retrofit, responseType);
    }

    @Override
    public void enqueue(Callback<ApiResult<R>> callback) {
        delegate.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                callback.onResponse(ApiResultCall.this, adaptResponse(ApiResultCall.this, response));
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                // Transport failures also go through onResponse, not onFailure, as an Error with
                // code -1, so callbacks from this wrapper only ever arrive through onResponse.
                callback.onResponse(ApiResultCall.this, Response.success(new ApiResult.Error(t, -1, t.getMessage())));
            }
        });
    }

    static Response adaptResponse(ApiResultCall call, Response rawResponse) {
        return call.handleResponse(rawResponse);
    }
    private Response<ApiResult<R>> handleResponse(Response<R> response) {
        if (response.isSuccessful()) {
            return Response.success(new ApiResult.Success<>(response.body()));
        } else {
            try {
                // The error body is parsed with the same converter used for success bodies. If
                // parsing throws, the catch below returns "Parse error" with the HTTP code, and
                // this happens even for a 404 because the conversion runs before the 404 check.
                Converter<ResponseBody, R> converter = retrofit.responseBodyConverter(responseType, new Annotation[0]);
                R errorBody = converter.convert(response.errorBody());
                if (response.code() == 404) {
                    return Response.success(new ApiResult.Error<>(new HttpException(response), response.code(), "404 Not Found"));
                }else {
                    return Response.success(new ApiResult.Error<>(new HttpException(response), response.code(), (errorBody != null) ? errorBody.toString() : "Unknown error"));
                }
            } catch (IOException | RuntimeException e) {
                return Response.success(new ApiResult.Error<>(e, response.code(), "Parse error"));
            }
        }
    }

    @Override
    public retrofit2.Response<ApiResult<R>> execute() throws IOException {
        try {
            return handleResponse(delegate.execute());
        } catch (Exception e) {
            // Exceptions from the wrapped execute, such as I/O errors, become an Error with code
            // -1 instead of propagating to the caller.
            return retrofit2.Response.success(new ApiResult.Error(e, -1, e.getMessage()));
        }
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
