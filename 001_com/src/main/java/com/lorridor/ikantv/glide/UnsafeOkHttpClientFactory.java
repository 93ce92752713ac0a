/*
 * Builds a new OkHttpClient on each call, with 10-second connect and read timeouts and every other
 * builder setting left at its default.
 */
package com.lorridor.ikantv.glide;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpClientFactory {
    public static OkHttpClient createUnsafeClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        return builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }
}
