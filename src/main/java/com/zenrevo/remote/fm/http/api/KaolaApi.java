/*
 * Declares the Kaola content calls as a Retrofit interface of RxJava Observables, with every
 * parameter sent in the URL query, even for the two POSTs. Each call carries appid and sign, and
 * every call except activateApp and initApp also carries openid. Paged lists take page and size as
 * strings, except the broadcast list, whose page size goes in pagesize.
 */
package com.zenrevo.remote.fm.http.api;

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
 * Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
public interface KaolaApi {

    /**
     * A POST with no body: appid, sign and deviceid travel as query parameters, and the reply has
     * the same KaolaInitBean type as initApp.
     */
    @POST("app/active")
    Observable<KaolaInitBean> activateApp(@Query("appid") String appid,
                                          @Query("sign") String sign,
                                          @Query("deviceid") String deviceid);

    /**
     * Adds device type, OS version and network to the activation fields, all as strings in the
     * query.
     */
    @POST("app/init")
    Observable<KaolaInitBean> initApp(@Query("appid") String appid,
                                      @Query("sign") String sign,
                                      @Query("deviceid") String deviceid,
                                      @Query("devicetype") String devicetype,
                                      @Query("osversion") String osversion,
                                      @Query("network") String network);

    /**
     * types, page and size are passed through as given; Retrofit leaves null values out of the
     * URL.
     */
    @GET("content/search")
    Observable<KaolaSearchResponseItem> searchContent(@Query("appid") String appid,
                                                      @Query("sign") String sign,
                                                      @Query("openid") String openid,
                                                      @Query("q") String q,
                                                      @Query("types") String types,
                                                      @Query("page") String page,
                                                      @Query("size") String size);

    /// 获取专辑的单集列表
    @GET("audio/list")
    Observable<KaolaAudioItem> getAudioList(@Query("appid") String appid,
                                            @Query("sign") String sign,
                                            @Query("openid") String openid,
                                            @Query("aid") String aid,
                                            @Query("page") String page,
                                            @Query("size") String size,
                                            @Query("rate") String rate,
                                            @Query("sort") int sort);

    /**
     * Takes only the three fields shared by the content calls, with no paging.
     */
    @GET("category/sublist")
    Observable<KaolaCategoryItem> listCategories(@Query("appid") String appid,
                                                  @Query("sign") String sign,
                                                  @Query("openid") String openid);

    /**
     * Pages the content of one category given by cid; getAudioList, above, takes an int sort, the
     * only parameter in this interface that is not a string.
     */
    @GET("content/list")
    Observable<KaolaSubCategoryItem> listSubCategoryContent(@Query("appid") String appid,
                                                              @Query("sign") String sign,
                                                              @Query("openid") String openid,
                                                              @Query("cid") String cid,
                                                              @Query("page") String page,
                                                              @Query("size") String size);

    ///广播电台列表
    @GET("broadcast/list")
    Observable<KaolaRadioItem> listRadioBroadcasts(@Query("appid") String appId,
                                                   @Query("sign") String sign,
                                                   @Query("openid") String openid,
                                                   @Query("classfyid") String classifyId,
                                                   @Query("code") String code,
                                                   @Query("page") String page,
                                                   @Query("pagesize") String pageSize);

    ///获取广播电台地区分类信息
    @GET("broadcast/area")
    Observable<KaolaAreaItem> listRadioAreas(@Query("appid") String appId,
                                             @Query("sign") String sign,
                                             @Query("openid") String openid);
}
