/*
 * Retrofit call adapter that reports its configured response type and wraps each created call in
 * ApiResultCall, passing along the Retrofit instance used to convert error bodies.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class ApiResultCallAdapter<R> implements CallAdapter<R, Call<ApiResult<R>>> {
    private final Type responseType;
    private final Retrofit retrofit;

    public ApiResultCallAdapter(Type responseType, Retrofit retrofit) {
        this.responseType = responseType;
        this.retrofit = retrofit;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Call<ApiResult<R>> adapt(Call<R> call) {
        return new ApiResultCall<>(call, retrofit, responseType);
    }
}
