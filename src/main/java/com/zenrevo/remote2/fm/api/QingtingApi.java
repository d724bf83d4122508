/*
 * Lazily builds one shared Retrofit proxy for the Qingting service, with Gson parsing and RxJava
 * calls on the io scheduler; no client is set, so Retrofit supplies its own default OkHttp client.
 */
package com.zenrevo.remote2.fm.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * <p>Description  :蜻蜓 FM Retrofit.<p>
 *
 */
public class QingtingApi {
    protected static volatile com.zenrevo.remote.fm.http.api.QingtingApi service;

    /**
     * Double-checked locking on the class and the volatile field means the proxy is built at most
     * once.
     */
    public static com.zenrevo.remote.fm.http.api.QingtingApi getService(){
        if (service==null){
            synchronized (QingtingApi.class){
                if (service==null){
                    service = new Retrofit.Builder()
                            .baseUrl("http://api.open.qingting.fm/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(com.zenrevo.remote.fm.http.api.QingtingApi.class);
                }
            }
        }
        return service;
    }
}
