/*
 * Builds an OkHttp client that logs request and response bodies through a shared interceptor.
 */
package cn.galrotor.xueergou.utils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttp3 {
    private static OkHttpClient client;
   static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    public static OkHttpClient getClient() {
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
         // Each call builds a fresh client and overwrites the static field.
         client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
        return client;
    }
}
