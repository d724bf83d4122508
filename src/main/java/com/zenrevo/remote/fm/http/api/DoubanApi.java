/*
 * Declares the Douban FM calls as a Retrofit interface that returns RxJava Observables, so nothing
 * is sent until a caller subscribes; DoubanPlaylistManager, for one, subscribes on the io
 * scheduler. Relative paths such as v2/fm/playlist resolve against the base URL of the Retrofit
 * instance that creates the interface, while the two search calls give absolute URLs that replace
 * that base. Form-encoded POSTs put their @Field values in the request body, and GETs put @Query
 * values in the URL. Retrofit leaves out fields, query parameters and headers whose value is null.
 */
package com.zenrevo.remote.fm.http.api;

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
 * Authorization values are passed whole, so callers add the Bearer prefix themselves, as
 * DoubanPlaylistManager does for getPlaylist and transferAnonymousData. getPlaylist and
 * getRadioPlaylist map to the same path with the same twelve parameters, so at the HTTP level the
 * two send the same request; sid carries the session key and pt is passed as text. registerUser
 * and requestAccessToken both return DouBanUser, the type DoubanUserStore.saveUser takes.
 * deleteAnonymousData sends no header, only the app fields and udid, while transferAnonymousData
 * also sends the user's Authorization.
 */
public interface DoubanApi {

    /**
     * 注册用户
     */
    @FormUrlEncoded
    @POST("v2/fm/register")
    Observable<DouBanUser> registerUser(@Field("app_name") String appName,
                                        @Field("version") String version,
                                        @Field("client") String client,
                                        @Field("apikey") String api_key,
                                        @Field("username") String username,
                                        @Field("password") String newentry);

    /**
     * 获取用户的access_token等信息
     */
    @FormUrlEncoded
    @POST("service/auth2/token")
    Observable<DouBanUser> requestAccessToken(@Field("client_id") String client_id,
                                              @Field("client_secret") String client_secret,
                                              @Field("redirect_uri") String redirect_uri,
                                              @Field("grant_type") String grant_type,
                                              @Field("username") String username,
                                              @Field("password") String password);

    /**
     * 获取当前登录用户的信息
     */
    @GET("v2/fm/user_info")
    Observable<DoubanUserInfo> getUserInfo(
            @Header("Authorization") String authorization);

    /**
     * 删除匿名数据
     */
    @FormUrlEncoded
    @POST("v2/fm/delete_anonymous_data")
    Observable<SyncResultBean> deleteAnonymousData(@Field("apikey") String api_key,
                                                   @Field("app_name") String appName,
                                                   @Field("version") String version,
                                                   @Field("client") String client,
                                                   @Field("udid") String udid);

    /**
     * 同步匿名数据
     */
    @FormUrlEncoded
    @POST("v2/fm/transfer_anonymous_data")
    Observable<SyncResultBean> transferAnonymousData(@Header("Authorization") String authorization,
                                                     @Field("apikey") String api_key,
                                                     @Field("app_name") String appName,
                                                     @Field("version") String version,
                                                     @Field("client") String client,
                                                     @Field("udid") String udid);

    /**
     * 获取频道列表
     */
    @GET("v2/fm/app_channels")
    Observable<DouBanCategories> getAppChannels();

    /**
     * 获取播放列表
     */
    @GET("v2/fm/playlist")
    Observable<DouBanPlayList> getPlaylist(@Header("Authorization") String authorization,
                                           @Query("alt") String alt,
                                           @Query("apikey") String api_key,
                                           @Query("app_name") String appName,
                                           @Query("channel") String channel,
                                           @Query("client") String client,
                                           @Query("formats") String formats,
                                           @Query("pt") String pt,
                                           @Query("type") String type,
                                           @Query("udid") String udid,
                                           @Query("version") String version,
                                           @Query("sid") String sid);


    /**
     * 获取播放列表
     */
    @GET("v2/fm/playlist")
    Observable<DouBanPlayList> getRadioPlaylist(@Header("Authorization") String authorization,
                                           @Query("alt") String alt,
                                           @Query("apikey") String api_key,
                                           @Query("app_name") String appName,
                                           @Query("channel") String channel,
                                           @Query("client") String client,
                                           @Query("formats") String formats,
                                           @Query("pt") String pt,
                                           @Query("type") String type,
                                           @Query("udid") String udid,
                                           @Query("version") String version,
                                           @Query("sid") String sid);

    /**
     * 搜索频道
     */
    @GET("https://api.douban.com/v2/fm/search/channel")
    Observable<DoubanSearchFMItem> searchChannels(@Query("apikey") String api_key,
                                               @Query("q") String query,
                                               @Query("start") String start,
                                               @Query("limit") String limit);


    /**
     * 搜索歌曲频道
     */
    @GET("https://api.douban.com/v2/fm/search/song_channel")
    Observable<DoubanSearchFMItem> searchSongChannels(@Query("apikey") String api_key,
                                               @Query("q") String query,
                                               @Query("start") String start,
                                               @Query("limit") String limit);
}
