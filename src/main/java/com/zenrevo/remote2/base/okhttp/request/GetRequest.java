/*
 * GET request: parameters are encoded into the query string and the request has no body.
 */
package com.zenrevo.remote2.base.okhttp.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * description： get 请求
 */
public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody generateBody() {
        return null;
    }

    @Override
    protected Request createRequest(RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        // The url field itself is overwritten with the parameterized URL before the request is
        // built.
        url = appendParams(url, params.urlParamsMap);
        return builder
                .get()
                .url(url)
                .tag(tag)
                .build();

    }
}
