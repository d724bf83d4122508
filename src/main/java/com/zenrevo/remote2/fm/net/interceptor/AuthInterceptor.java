/*
 * OkHttp interceptor that drops the Authorization header when it holds no usable token; otherwise
 * the request passes through unchanged.
 */
package com.zenrevo.remote2.fm.net.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Description  :接口权限配置类.<p>
 *
 */
public class AuthInterceptor implements Interceptor {

    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * A header equal to just this prefix, "Bearer " with nothing after it, carries no token, so it
     * is removed like an empty one.
     */
    public static final String BEARER_PREFIX = "Bearer ";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String accessToken = request.header(HEADER_AUTHORIZATION);

        //没有有效 token 时去掉 Authorization 头
        if (TextUtils.isEmpty(accessToken) || BEARER_PREFIX.equals(accessToken)) {
            request = request.newBuilder().removeHeader(HEADER_AUTHORIZATION).build();
        }

        return chain.proceed(request);
    }
}
