/*
 * Rewrites every response's cache headers after the request is sent, so responses carry a fixed
 * one-day max-age.
 */
package com.zenrevo.remote.fm.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存 拦截器
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control","max-age=" + 60 * 60 * 24)
                .build();
    }
}
