package com.zenrevo.remote2.fm.http.api;

import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * FM commands to the TV: a form post of the action name and its JSON parameter.
 */
public interface DeviceControlApi {

    @FormUrlEncoded
    @POST("http://{ip}:{port}")
    Observable<BasicTVResponse> sendAction(@Path("ip") String ip,
                                           @Path("port") String port,
                                           @Field("Action") String action,
                                           @Field("param") String param);
}
