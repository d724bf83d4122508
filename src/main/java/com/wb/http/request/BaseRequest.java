/*
 * Template for building an OkHttp Request. The constructor stores url, tag, params, headers and
 * timeout and presets a Request.Builder with url, tag and headers. buildRequest then asks the
 * subclass for a body, passes it through decorateBody and lets the subclass finish the request.
 * buildCall wraps this object in a RequestCall, which runs it.
 */
package com.wb.http.request;

import java.util.Map;

import com.wb.http.HttpLogger;
import com.wb.http.callback.ResponseCallback;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseRequest
{
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected int timeout;

    protected Request.Builder requestBuilder = new Request.Builder();

    protected BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int timeout)
    {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.timeout = timeout;

        // A null url is only logged here; construction carries on.
        if (url == null)
        {
        	HttpLogger.log("url can not be null.");
        }

        // Runs inside the constructor, before subclass fields such as a body's content are
        // assigned.
        initBuilder();
    }


    /**
     * 设置基本参数
     */
    private void initBuilder()
    {
        requestBuilder.url(url).tag(tag);
        applyHeaders();
    }


    protected abstract RequestBody createBody();


    /**
     * Hook for wrapping the body with the callback, for example to report progress; the default
     * returns the body unchanged.
     */
    protected RequestBody decorateBody(RequestBody requestBody, ResponseCallback callback)
    {
        return requestBody;
    }


    public RequestCall buildCall()
    {
        return new RequestCall(this);
    }


    public Request buildRequest(ResponseCallback callback)
    {
        return createRequest(decorateBody(createBody(), callback));
    }

    protected abstract Request createRequest(RequestBody body);


    /**
     * 设置头信息
     */
    protected void applyHeaders()
    {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers the builder keeps its own defaults.
        if (headers == null || headers.isEmpty()) return;

        for (String key : headers.keySet())
        {
            headerBuilder.add(key, headers.get(key));
        }
        // Sets every header at once, replacing any headers already on the builder.
        requestBuilder.headers(headerBuilder.build());
    }

    public int getTimeout()
    {
        return timeout;
    }
}
