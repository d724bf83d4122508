/*
 * POST request whose body is a form built from the params. The url is sent as set, and params go
 * only in the body.
 */
package com.zenrevo.remote.base.okhttp.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody getRequestBody() {
        return buildFormBody();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        return  builder.post(requestBody)
                .url(url)
                .tag(tag)
                .build();

    }



}
