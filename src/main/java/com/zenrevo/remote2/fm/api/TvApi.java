package com.zenrevo.remote2.fm.api;

import com.zenrevo.remote.fm.http.api.TvRemoteApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * <p>Description  :控制电视端播放音乐的 Tv App Retrofit.<p>
 *
 */
public class TvApi {
    private static final String BASE_URL = "http://192.168.199.202:12321";

    protected static volatile TvRemoteApi service;

    /**
     * Double-checked lazy singleton like the other Api holders. No client is set, so Retrofit
     * creates its own default OkHttp client instead of using one from FmHttpClientHolder or
     * FmBasicHttpClientHolder.
     */
    public static TvRemoteApi getService() {
        if (service==null){
            synchronized (TvApi.class){
                if (service==null){
                    service = new Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(TvRemoteApi.class);
                }
            }
        }
        return service;
    }
}
