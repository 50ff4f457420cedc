/*
 * Two outcomes that callers tell apart with instanceof: Success holds only data, and Error holds
 * the throwable, code and message, each read through Lombok getters.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Result of a Call<ApiResult<T>>: either the body (Success) or the failure with its HTTP code, -1
 * for transport errors (Error).
 */
public abstract class ApiResult<T> {

    @Getter
    @AllArgsConstructor
    public static class Success<T> extends ApiResult<T> {
        private final T data;
    }

    @Getter
    @AllArgsConstructor
    public static class Error<T> extends ApiResult<T> {
        private final Throwable throwable;
        private final int code;
        private final String message;
    }
}
