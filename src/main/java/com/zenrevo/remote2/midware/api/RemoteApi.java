/*
 * A lazily created, synchronized singleton wraps one Retrofit client for OtaApi. Gson turns the
 * JSON into OtaBean, and the RxJava adapter gives checkOta an Observable.
 */
package com.zenrevo.remote2.midware.api;

import com.zenrevo.remote2.midware.ServerConfig;
import com.zenrevo.remote2.midware.ota.OtaBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * The app's upgrade server (OtaApi on ServerConfig.UMOBILE_BASE_URL).
 */
public class RemoteApi {
    private static RemoteApi instance;
    private final OtaApi otaApi;

    private RemoteApi() {
        otaApi = new Retrofit.Builder()
                .baseUrl(ServerConfig.UMOBILE_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(OtaApi.class);
    }

    public static synchronized RemoteApi getInstance() {
        if (instance == null) {
            instance = new RemoteApi();
        }
        return instance;
    }

    public Observable<OtaBean> checkOta(Map<String, String> params) {
        // No request is made until the returned Observable is subscribed.
        return otaApi.getUpgradeInfo(params);
    }

    public Call<ResponseBody> downloadFile(String url) {
        // Returns an unstarted Call; the caller must execute or enqueue it and read the body.
        return otaApi.fetchUrl(url);
    }
}
