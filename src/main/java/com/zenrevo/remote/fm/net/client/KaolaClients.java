/*
 * Lazily builds and caches the one Retrofit service for the Kaola v1 API, using the cached HTTP
 * client, Gson bodies and an io-scheduler call adapter. Every Kaola fragment gets its requests
 * from getService.
 */
package com.zenrevo.remote.fm.net.client;

import com.zenrevo.remote.fm.http.FmBasicHttpClientHolder;
import com.zenrevo.remote.fm.http.api.KaolaApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Kaola
 */
public class KaolaClients {

    /**
     * volatile is needed so the unlocked first check in getService never sees a half-built
     * service.
     */
    protected static volatile KaolaApi kaolaService;

    public static KaolaApi getService(){

        if (kaolaService == null){
            synchronized (KaolaClients.class){
                if (kaolaService == null){
                    // The base URL ends in a slash, as Retrofit requires, so relative paths in
                    // KaolaApi resolve under v1. The inner null check keeps racing callers to a
                    // single build.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(FmBasicHttpClientHolder.getCachedClient())
                            .baseUrl("http://open.kaolafm.com/v1/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    kaolaService = retrofit.create(KaolaApi.class);
                }
            }
        }

        return kaolaService;
    }
}
