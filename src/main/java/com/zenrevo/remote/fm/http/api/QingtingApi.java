/*
 * Declares one Retrofit search call whose absolute URL puts the keyword and type in path segments
 * and the access token in the query.
 */
package com.zenrevo.remote.fm.http.api;

import com.zenrevo.remote.fm.bean.qingting.QTSearchAlbumItem;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface QingtingApi {

    @GET("http://api.open.qingting.fm/search/{keyword}/type/{type}")
    Observable<QTSearchAlbumItem> searchAlbums(@Path("keyword") String name, @Path("type") String type, @Query("access_token") String token);
}
