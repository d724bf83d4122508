package com.zenrevo.remote2.fm.http;

import com.zenrevo.remote2.fm.net.interceptor.AuthInterceptor;

import okhttp3.OkHttpClient;

/**
 * Shared OkHttp client for FM APIs whose requests carry AuthInterceptor; no HTTP cache.
 */
public class FmHttpClients {

    private static OkHttpClient basicClient;

    private FmHttpClients() {
    }

    public static synchronized OkHttpClient getBasicClient() {
        if (basicClient == null) {
            basicClient = new OkHttpClient.Builder()
                    .addInterceptor(new AuthInterceptor())
                    .build();
        }
        return basicClient;
    }
}
