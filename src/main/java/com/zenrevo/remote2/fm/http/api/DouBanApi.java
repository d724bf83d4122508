package com.zenrevo.remote2.fm.http.api;

import com.zenrevo.remote.fm.bean.douban.DouBanCategories;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.DoubanUserInfo;
import com.zenrevo.remote.fm.bean.douban.SyncResultBean;
import com.zenrevo.remote.fm.bean.douban.search.DoubanSearchFMItem;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Douban FM endpoints (api.douban.com and, for sign-in, www.douban.com).
 */
public interface DouBanApi {

    @GET("v2/fm/app_channels")
    Observable<DouBanCategories> getCategories();

    @GET("v2/fm/playlist")
    Observable<DouBanPlayList> getPlayList(@Header("Authorization") String authorization,
                                           @Query("alt") String alt,
                                           @Query("apikey") String apiKey,
                                           @Query("app_name") String appName,
                                           @Query("channel") String channel,
                                           @Query("client") String client,
                                           @Query("formats") String formats,
                                           @Query("pt") String pt,
                                           @Query("type") String type,
                                           @Query("udid") String udid,
                                           @Query("version") String version,
                                           @Query("sid") String sid);

    @GET("v2/fm/search/channel")
    Observable<DoubanSearchFMItem> searchChannels(@Query("apikey") String apiKey,
                                                  @Query("q") String query,
                                                  @Query("start") String start,
                                                  @Query("limit") String limit);

    @GET("v2/fm/search/song_channel")
    Observable<DoubanSearchFMItem> searchSongs(@Query("apikey") String apiKey,
                                               @Query("q") String query,
                                               @Query("start") String start,
                                               @Query("limit") String limit);

    @FormUrlEncoded
    @POST("service/auth2/token")
    Observable<DouBanUser> login(@Field("client_id") String clientId,
                                 @Field("client_secret") String clientSecret,
                                 @Field("redirect_uri") String redirectUri,
                                 @Field("grant_type") String grantType,
                                 @Field("username") String username,
                                 @Field("password") String password);

    @GET("v2/fm/user_info")
    Observable<DoubanUserInfo> getUserInfo(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("v2/fm/transfer_anonymous_data")
    Observable<SyncResultBean> transferAnonymousData(@Header("Authorization") String authorization,
                                                     @Field("apikey") String apiKey,
                                                     @Field("app_name") String appName,
                                                     @Field("version") String version,
                                                     @Field("client") String client,
                                                     @Field("udid") String udid);

    @FormUrlEncoded
    @POST("v2/fm/delete_anonymous_data")
    Observable<SyncResultBean> deleteAnonymousData(@Field("apikey") String apiKey,
                                                   @Field("app_name") String appName,
                                                   @Field("version") String version,
                                                   @Field("client") String client,
                                                   @Field("udid") String udid);
}
