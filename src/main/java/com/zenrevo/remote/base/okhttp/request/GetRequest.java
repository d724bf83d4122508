/*
 * GET request with no body. The params are added to the URL as a query string, and url is
 * overwritten, when the request is built.
 */
package com.zenrevo.remote.base.okhttp.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody getRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        url = buildUrl(url,params.urlParamsMap);
        return  builder.get().url(url).tag(tag).build();
    }

}
