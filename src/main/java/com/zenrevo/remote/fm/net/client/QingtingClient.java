/*
 * Lazily builds and caches the Retrofit service for the Qingting API, with double-checked locking,
 * Gson bodies and an io-scheduler call adapter.
 */
package com.zenrevo.remote.fm.net.client;

import com.zenrevo.remote.fm.http.api.QingtingApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * 蜻蜓fm
 */
public class QingtingClient {

    protected static volatile QingtingApi qingtingService;

    public static QingtingApi getQingtingService(){
        if (qingtingService == null){
            synchronized (QingtingClient.class){
                if (qingtingService == null){
                    // No client is set, so this service uses Retrofit's default OkHttpClient
                    // rather than the cached client used by the Kaola and Douban www services.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("http://api.open.qingting.fm/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    qingtingService = retrofit.create(QingtingApi.class);
                }
            }

        }

        return qingtingService;
    }
}
