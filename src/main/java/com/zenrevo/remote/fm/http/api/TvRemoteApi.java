/*
 * Sends commands to a TV as a form-encoded POST straight to its ip and port, with Action and param
 * as form fields.
 */
package com.zenrevo.remote.fm.http.api;

import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 向tv发送指令的接口
 */
public interface TvRemoteApi {

    /**
     * The URL is absolute and built only from path values, so any base URL is ignored; the port is
     * passed as text.
     */
    @FormUrlEncoded
    @POST("http://{ip}:{port}")
    Observable<BasicTVResponse> sendAction(@Path("ip") String ip,
                                           @Path("port") String port,
                                           @Field("Action") String action,
                                           @Field("param") String params);
}
