/*
 * Lazily builds and caches two Retrofit proxies of the same Douban service interface, one per
 * host. Each is created once under a lock on the class and then shared by every caller. Both parse
 * JSON with Gson and run their RxJava calls on the io scheduler; they differ only in base URL and
 * in the OkHttp client each is given.
 */
package com.zenrevo.remote2.fm.api;

import com.zenrevo.remote.fm.http.FmBasicHttpClientHolder;
import com.zenrevo.remote.fm.http.FmHttpClientHolder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * <p>Description  :豆瓣 Retrofit.<p>
 */
public class DoubanApi {
    /**
     * Written only inside the synchronized block; volatile so a thread that reads it outside the
     * lock sees a fully built proxy.
     */
    protected static volatile com.zenrevo.remote.fm.http.api.DoubanApi apiService;
    protected static volatile com.zenrevo.remote.fm.http.api.DoubanApi wwwService;

    /**
     * Builds the api.douban.com proxy on the first call and returns that same instance afterwards.
     * It uses the plain client, unlike the www proxy.
     */
    public static com.zenrevo.remote.fm.http.api.DoubanApi getApiService(){
        // The outer check skips the lock once setup is done; the inner check stops two racing
        // threads from each building a proxy.
        if (apiService==null){
            synchronized (DoubanApi.class){
                if (apiService==null){
                    apiService = new Retrofit.Builder()
                            .client(FmHttpClientHolder.getPlainClient())
                            .baseUrl("https://api.douban.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(com.zenrevo.remote.fm.http.api.DoubanApi.class);
                }
            }
        }
        return apiService;
    }

    /**
     * Same double-checked pattern as getApiService, but it uses the cached client from
     * FmBasicHttpClientHolder.
     */
    public static com.zenrevo.remote.fm.http.api.DoubanApi getWwwService(){
        if (wwwService==null){
            synchronized (DoubanApi.class){
                if (wwwService==null){
                    wwwService = new Retrofit.Builder()
                            .client(FmBasicHttpClientHolder.getCachedClient())
                            .baseUrl("https://www.douban.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(com.zenrevo.remote.fm.http.api.DoubanApi.class);
                }
            }
        }
        return wwwService;
    }
}
