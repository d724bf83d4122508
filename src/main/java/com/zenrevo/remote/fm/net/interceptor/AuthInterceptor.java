/*
 * Leaves a request unchanged when it carries a real Authorization value, and otherwise strips the
 * header before sending it on.
 */
package com.zenrevo.remote.fm.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 鉴权拦截器，Authorization 为空或只有 Bearer 前缀时移除该请求头
 */
public class AuthInterceptor implements Interceptor {

    public static final String AUTH_HEADER = "Authorization";
    public static final String BEARER_PREFIX = "Bearer ";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String header = request.header(AUTH_HEADER);
        // The match is exact. "Bearer abc" is kept, while "Bearer " with no token is removed. With
        // no header at all, removeHeader does nothing.
        if (!TextUtils.isEmpty(header) && !BEARER_PREFIX.equals(header)){
            return chain.proceed(request);
        }else {
            return chain.proceed(request.newBuilder().removeHeader(AUTH_HEADER).build());
        }

    }
}
