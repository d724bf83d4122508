/*
 * Upgrade server endpoints: checkUpgrade resolves its relative path against the client's base URL
 * and sends each map entry as a query parameter, while fetchUrl requests whatever full URL it is
 * given.
 */
package com.zenrevo.remote.midware.network.api;

import com.zenrevo.remote2.midware.ota.OtaBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface UpgradeApi {
    @GET("upgrade/Service/upgrade")
    Observable<OtaBean> checkUpgrade(@QueryMap Map<String, String> params);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
