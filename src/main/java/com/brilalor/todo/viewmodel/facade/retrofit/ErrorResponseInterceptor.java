package com.brilalor.todo.viewmodel.facade.retrofit;

import com.google.gson.Gson;
import com.brilalor.todo.viewmodel.facade.inbound.ErrorResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network interceptor that parses 4xx to 600 error bodies, other than 404, and triggers global
 * error handling.
 */
public class ErrorResponseInterceptor implements Interceptor {
    private final Gson gson = new Gson();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response response = chain.proceed(originalRequest);
        // 检查响应是否有错误
        if (response.code() != 404 &&
                response.code() >= 400 &&  // 400 系列响应
                response.code() <= 600) { // 错误范围（包括服务器异常）
            try {
                // 解析原始响应体
                ResponseBody responseBody = response.body();
                // string() consumes the body, so a fresh body is built from the saved text before
                // parsing, and a body that is not an error JSON still reaches the caller.
                String originalBody = responseBody.string();
                // 创建新的响应体
                ResponseBody newResponseBody = ResponseBody.create(originalBody, responseBody.contentType());
                response = response.newBuilder()
                        .code(response.code())  // 保持原始状态码
                        .body(newResponseBody)
                        .build();
                ErrorResponse ErrorResponse = gson.fromJson(originalBody, ErrorResponse.class);
                // Code is always at least 400 here, so this check always passes.
                if (response.code() > 0) {
                    new GlobalErrorHandle(ErrorResponse).erroeHandle();
                }
            } catch (Exception e) {
            }
        }
        return response;
    }
}
