/*
 * Upgrade requests: fetchUrl downloads any given URL as a raw body, and getUpgradeInfo sends
 * caller-built parameters to a path relative to the service's base URL.
 */
package com.zenrevo.remote2.midware.api;

import com.zenrevo.remote2.midware.ota.OtaBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface OtaApi {

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);

    @GET("upgrade/Service/upgrade")
    Observable<OtaBean> getUpgradeInfo(@QueryMap Map<String, String> query);
}
