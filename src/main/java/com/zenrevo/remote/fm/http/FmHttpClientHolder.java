/*
 * Builds the shared OkHttp clients for authenticated calls the first time a getter is called. Both
 * clients run AuthInterceptor. The cached one also runs CacheInterceptor with a 50 MiB disk cache
 * in the app's private http_cache directory.
 */
package com.zenrevo.remote.fm.http;

import android.content.Context;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.fm.net.interceptor.AuthInterceptor;
import com.zenrevo.remote.fm.net.interceptor.CacheInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class FmHttpClientHolder {

    private static FmHttpClientHolder instance;

    private OkHttpClient plainClient;
    private OkHttpClient cachedClient;
    private OkHttpClient clientSlot;

    /**
     * The first call to any getter builds the instance and both clients together.
     */
    static FmHttpClientHolder getInstance(){
        if(instance == null){
            instance = new FmHttpClientHolder();
        }
        return instance;
    }

    private FmHttpClientHolder(){
        plainClient = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .build();
        // OkHttp runs application interceptors in the order they are added, so AuthInterceptor
        // sees each request before CacheInterceptor does.
        cachedClient = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new CacheInterceptor())
                .cache(new Cache(RemoteApp.getApp().getDir("http_cache", Context.MODE_PRIVATE),50 * 1024 * 1024))
                .build();
    }

    public static OkHttpClient getClientSlot(){
        return getInstance().clientSlot;
    }

    public static OkHttpClient getPlainClient(){
        return getInstance().plainClient;
    }

    public static OkHttpClient getCachedClient(){
        return getInstance().cachedClient;
    }

}
