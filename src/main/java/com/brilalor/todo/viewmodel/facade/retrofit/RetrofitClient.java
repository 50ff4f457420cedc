/*
 * Lazily builds one shared Retrofit instance on first use and hands out ApiService proxies from
 * it. Application interceptors run in the order they were added, so the headers are added after
 * the first logger and before the second. ErrorResponseInterceptor sits at network level and sees
 * each raw network response.
 */
package com.brilalor.todo.viewmodel.facade.retrofit;

import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.viewmodel.facade.protocol.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String BASE_URL = "https://api.example/";
    private static Retrofit retrofit;

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Logger.log("http : " + message));
        // Level NONE silences this logger; raise the level to route traffic through Logger.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    public static ApiService getApiService() {
        if (retrofit == null) {
            HttpLoggingInterceptor bodyLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
            // 不在日志中输出认证信息
            bodyLoggingInterceptor.redactHeader("Authorization");
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(createLoggingInterceptor()) // 添加日志拦截器
                    .addInterceptor(new DynamicHeaderInterceptor()) // 添加动态头部拦截器
                    .addInterceptor(bodyLoggingInterceptor)
                    .addNetworkInterceptor(new ErrorResponseInterceptor())
                    .readTimeout(30, TimeUnit.SECONDS) // 设置读取超时
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.serverRoot != null ? Config.serverRoot : BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new ApiResultCallAdapterFactory())
                    .build();
        }

        // Each call creates a new ApiService proxy, but all proxies share the same client and
        // interceptors.
        return retrofit.create(ApiService.class);
    }

}
