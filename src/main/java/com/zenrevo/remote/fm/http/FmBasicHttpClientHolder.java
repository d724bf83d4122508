/*
 * Builds one shared pair of OkHttp clients the first time a getter is called. One is a plain
 * client with default settings. The other runs CacheInterceptor and stores responses in a disk
 * cache in the app's private http_cache directory.
 */
package com.zenrevo.remote.fm.http;

import android.content.Context;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.fm.net.interceptor.CacheInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class FmBasicHttpClientHolder {
    private static FmBasicHttpClientHolder instance;

    private OkHttpClient plainClient;
    private OkHttpClient cachedClient;
    private OkHttpClient clientSlot;

    /**
     * The first call to any getter builds the instance and both clients at once.
     */
    static FmBasicHttpClientHolder getInstance(){
        if(instance == null){
            instance = new FmBasicHttpClientHolder();
        }
        return instance;
    }

    private FmBasicHttpClientHolder(){
        plainClient = new OkHttpClient.Builder()
                .build();
        // 50 * 1024 * 1024 = 52,428,800 bytes is the largest size the cache may reach.
        cachedClient = new OkHttpClient.Builder()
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
