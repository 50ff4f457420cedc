/*
 * Retrofit asks each factory in turn about a method's return type; this one checks two levels of
 * nesting and hands the inner T, with the Retrofit instance, to ApiResultCallAdapter.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Serves only Call<ApiResult<T>> methods; returns null for anything else so Retrofit's default
 * adapter keeps handling plain Call<T>.
 */
public class ApiResultCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw Call, or a Call<ApiResult> with no type argument, is passed over as well.
        if (getRawType(returnType) != Call.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type callType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(callType) != ApiResult.class || !(callType instanceof ParameterizedType)) {
            return null;
        }
        // For Call<ApiResult<User>> the type passed on is User.
        return new ApiResultCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) callType), retrofit);
    }
}
