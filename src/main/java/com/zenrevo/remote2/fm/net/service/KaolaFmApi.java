package com.zenrevo.remote2.fm.net.service;

import com.zenrevo.remote.fm.bean.kaola.KaolaCategoryItem;
import com.zenrevo.remote.fm.bean.kaola.KaolaInitBean;
import com.zenrevo.remote.fm.bean.kaola.audio.KaolaAudioItem;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaAreaItem;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaRadioItem;
import com.zenrevo.remote.fm.bean.kaola.search.KaolaSearchResponseItem;
import com.zenrevo.remote.fm.bean.kaola.sub.KaolaSubCategoryItem;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Kaola open API; every call is signed and, after activation, carries the openid.
 */
public interface KaolaFmApi {

    @POST("app/active")
    Observable<KaolaInitBean> activateApp(@Query("appid") String appId,
                                          @Query("sign") String sign,
                                          @Query("deviceid") String deviceId);

    @POST("app/init")
    Observable<KaolaInitBean> initApp(@Query("appid") String appId,
                                      @Query("sign") String sign,
                                      @Query("deviceid") String deviceId,
                                      @Query("devicetype") String deviceType,
                                      @Query("osversion") String osVersion,
                                      @Query("network") String network);

    @GET("content/search")
    Observable<KaolaSearchResponseItem> search(@Query("appid") String appId,
                                               @Query("sign") String sign,
                                               @Query("openid") String openId,
                                               @Query("q") String q,
                                               @Query("types") String types,
                                               @Query("page") String page,
                                               @Query("size") String size);

    @GET("audio/list")
    Observable<KaolaAudioItem> listAudio(@Query("appid") String appId,
                                         @Query("sign") String sign,
                                         @Query("openid") String openId,
                                         @Query("aid") String aid,
                                         @Query("page") String page,
                                         @Query("size") String size,
                                         @Query("rate") String rate,
                                         @Query("sort") int sort);

    @GET("category/sublist")
    Observable<KaolaCategoryItem> getSubCategories(@Query("appid") String appId,
                                                   @Query("sign") String sign,
                                                   @Query("openid") String openId);

    @GET("content/list")
    Observable<KaolaSubCategoryItem> listContent(@Query("appid") String appId,
                                                 @Query("sign") String sign,
                                                 @Query("openid") String openId,
                                                 @Query("cid") String cid,
                                                 @Query("page") String page,
                                                 @Query("size") String size);

    @GET("broadcast/list")
    Observable<KaolaRadioItem> getBroadcastList(@Query("appid") String appId,
                                                @Query("sign") String sign,
                                                @Query("openid") String openId,
                                                @Query("classfyid") String classifyId,
                                                @Query("code") String code,
                                                @Query("page") String page,
                                                @Query("pagesize") String pageSize);

    @GET("broadcast/area")
    Observable<KaolaAreaItem> listAreas(@Query("appid") String appId,
                                        @Query("sign") String sign,
                                        @Query("openid") String openId);
}
