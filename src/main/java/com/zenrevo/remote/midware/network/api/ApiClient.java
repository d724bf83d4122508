/*
 * Holds lazily built Retrofit clients: one for the TV and media endpoints in ApiService, and one
 * for the upgrade server. The first getInstance call builds the ApiService client with the fixed
 * baseUrl. Every ApiService endpoint gives an absolute URL, so the base host is never the one
 * actually requested.
 */
package com.zenrevo.remote.midware.network.api;

import com.zenrevo.remote.midware.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class ApiClient {
    private static final String baseUrl = "http://192.168.199.202:12321";
    protected static ApiService api;
    private static UpgradeApi upgradeApi;

    public static ApiService getInstance() {
        if (api == null) {
            synchronized (ApiClient.class) {
                if (api == null) {
                    // With this call adapter factory, Observables returned by ApiService subscribe
                    // on the io scheduler unless the caller picks another.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    api = retrofit.create(ApiService.class);
                }
            }
        }
        return api;
    }

    /**
     * The upgrade server's API, on AppConfig.umobileBaseUrl.
     */
    public static synchronized UpgradeApi getUpgradeApi() {
        if (upgradeApi == null) {
            // Unlike the ApiService client, calls here run on whatever thread subscribes.
            upgradeApi = new Retrofit.Builder()
                    .baseUrl(AppConfig.umobileBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(UpgradeApi.class);
        }
        return upgradeApi;
    }
}
