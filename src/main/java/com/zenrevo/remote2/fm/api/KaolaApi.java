package com.zenrevo.remote2.fm.api;

import com.zenrevo.remote.fm.http.FmBasicHttpClientHolder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * <p>Description  :考拉 Fm Retrofit.<p>
 *
 */
public class KaolaApi {
    protected static volatile com.zenrevo.remote.fm.http.api.KaolaApi service;

    /**
     * Double-checked lazy singleton. Retrofit resolves the relative paths of the service under the
     * base URL, so "/v1/" must keep its trailing slash.
     */
    public static com.zenrevo.remote.fm.http.api.KaolaApi getService(){
        if (service==null){
            synchronized (KaolaApi.class){
                if (service==null){
                    service = new Retrofit.Builder()
                            .client(FmBasicHttpClientHolder.getCachedClient())
                            .baseUrl("http://open.kaolafm.com/v1/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build()
                            .create(com.zenrevo.remote.fm.http.api.KaolaApi.class);
                }
            }
        }
        return service;
    }
}
