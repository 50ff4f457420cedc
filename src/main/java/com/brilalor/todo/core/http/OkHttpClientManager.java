/*
 * Holds one default OkHttpClient in a public static field for shared use.
 */
package com.brilalor.todo.core.http;

import okhttp3.OkHttpClient;

public class OkHttpClientManager {
    
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

}
