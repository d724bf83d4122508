package com.zenrevo.remote2.fm.api;

import com.zenrevo.remote2.fm.http.FmBasicHttpClients;
import com.zenrevo.remote2.fm.http.FmHttpClients;
import com.zenrevo.remote2.fm.http.api.DouBanApi;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * <p>Description  :豆瓣 Retrofit.<p>
 */
public class DoubanApi {
    /**
     * Each field is written once under the class lock and read without it. volatile keeps the
     * unlocked first check from seeing a half-built proxy.
     */
    protected static volatile DouBanApi apiService;
    protected static volatile DouBanApi wwwService;

    /**
     * Builds the api.douban.com proxy on the first call and returns that same instance afterwards.
     * It uses the basic client, unlike the www proxy.
     */
    public static DouBanApi getApiService(){
        if (apiService==null){
            synchronized (DoubanApi.class){
                if (apiService==null){
                    apiService = new Retrofit.Builder()
                            .client(FmHttpClients.getBasicClient())
                            .baseUrl("https://api.douban.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(DouBanApi.class);
                }
            }
        }
        return apiService;
    }

    public static DouBanApi getWwwService(){
        if (wwwService==null){
            synchronized (DoubanApi.class){
                if (wwwService==null){
                    wwwService = new Retrofit.Builder()
                            .client(FmBasicHttpClients.getCachedClient())
                            .baseUrl("https://www.douban.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(DouBanApi.class);
                }
            }
        }
        return wwwService;
    }
}
