/*
 * OkHttp interceptor that rewrites the caching headers of each response so that it may be cached
 * for one day.
 */
package com.zenrevo.remote2.fm.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>Description  :缓存Interceptor.<p>
 *
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The headers are changed only after the call returns: 60 * 60 * 24 gives max-age=86400
        // seconds.
        Response originalResponse = chain.proceed(request);
        //清理响应头信息，因为服务端可能会返回禁止缓存的命令
        return originalResponse.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "max-age=" + 60 * 60 * 24)//允许缓存，有效期1天，1天之内取缓存
                .build();
    }
}
