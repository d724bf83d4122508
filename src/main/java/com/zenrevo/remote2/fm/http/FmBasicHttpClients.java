package com.zenrevo.remote2.fm.http;

import android.content.Context;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote2.fm.net.interceptor.CacheInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Shared OkHttp client for FM APIs without authentication, with a 50 MiB HTTP cache in the
 * app-private http_cache directory.
 */
public class FmBasicHttpClients {

    private static OkHttpClient cachedClient;

    private FmBasicHttpClients() {
    }

    public static synchronized OkHttpClient getCachedClient() {
        if (cachedClient == null) {
            cachedClient = new OkHttpClient.Builder()
                    .addInterceptor(new CacheInterceptor())
                    .cache(new Cache(RemoteApp.getApp().getDir("http_cache", Context.MODE_PRIVATE), 50 * 1024 * 1024))
                    .build();
        }
        return cachedClient;
    }
}
