/*
 * POST request whose parameters travel in a form-encoded body built by the base class, leaving the
 * URL as set.
 */
package com.zenrevo.remote2.base.okhttp.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * description：Post请求
 */
public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);

    }

    @Override
    protected RequestBody generateBody() {
        // The body is built when execute runs, so it includes every parameter added before that
        // call.
        return buildRequestBody();
    }

    @Override
    protected Request createRequest(RequestBody requestBody) {
        return new Request.Builder()
                .post(requestBody)
                .url(url)
                .tag(tag)
                .build();

    }
}
