/*
 * Lazily builds and caches the Retrofit service for the TV's local HTTP API, with double-checked
 * locking on the class. KaolaAudioFragment passes the TV's ip and port as arguments on each
 * sendAction call.
 */
package com.zenrevo.remote.fm.net.client;

import com.zenrevo.remote.fm.http.api.TvRemoteApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 *
 * 本地服务的客户端实现
 */
public class LocalTvClient {

    // 本地 api 主机地址
    private static final String LOCAL_URL = "http://192.168.199.202:12321";

    protected static volatile TvRemoteApi localService;
    /**
     * 本地服务客户端
     */
    public static TvRemoteApi getLocalService(){
        if (localService == null){
            synchronized (LocalTvClient.class){
                if (localService == null){
                    // No client is set, so Retrofit creates its own default OkHttpClient, without
                    // the cached clients used for the FM services.
                    Retrofit retrofit = new Retrofit.Builder()

                            .baseUrl(LOCAL_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    localService = retrofit.create(TvRemoteApi.class);
                }
            }
        }

        return localService;
    }

}
