package com.zenrevo.remote2.fm.http.api;

import com.zenrevo.remote.fm.bean.qingting.QTSearchAlbumItem;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface QingTingApi {

    @GET("search/{keyword}/type/{type}")
    Observable<QTSearchAlbumItem> search(@Path("keyword") String keyword, @Path("type") String type,
                                         @Query("access_token") String token);
}
