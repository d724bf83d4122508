package com.zenrevo.remote.fm.net.client;

import com.zenrevo.remote.fm.http.FmBasicHttpClientHolder;
import com.zenrevo.remote.fm.http.FmHttpClientHolder;
import com.zenrevo.remote.fm.http.api.DoubanApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Douban 的 客户端
 */
public class DoubanClients {

    // douban api 主机
    protected static volatile DoubanApi apiService;
    // douban www 主机
    protected static volatile DoubanApi wwwService;

    /**
     * API 主机客户端
     */
    public static DoubanApi getApiService(){
        // The first check skips the lock once the service exists. The second, inside the lock,
        // stops two racing threads from each building one. volatile makes sure other threads see a
        // fully built service.
        if (apiService == null){
            synchronized (DoubanClients.class){
                if (apiService == null){
                    // The plain client comes from FmHttpClientHolder. Requests use Gson for
                    // bodies, and the call adapter subscribes observables on io even if the caller
                    // never calls subscribeOn.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(FmHttpClientHolder.getPlainClient())
                            .baseUrl("https://api.douban.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    apiService = retrofit.create(DoubanApi.class);
                }
            }
        }

        return apiService;
    }

    /**
     * WWW 主机客户端
     */
    public static DoubanApi getWwwService(){

        if (wwwService == null){
            synchronized (DoubanClients.class){
                if (wwwService == null){
                    // The www host uses the cached client from FmBasicHttpClientHolder, the same
                    // holder the Kaola client uses. Both getters lock on DoubanClients.class, so
                    // building one briefly blocks the other.
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(FmBasicHttpClientHolder.getCachedClient())
                            .baseUrl("https://www.douban.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                   wwwService = retrofit.create(DoubanApi.class);
                }
            }
        }

        return wwwService;
    }
}
