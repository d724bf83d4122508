/*
 * Sends a text POST by building a TextPostRequest, turning it into a call and queueing it, so post
 * returns at once and the callback runs later.
 */
package com.wb.http;

import com.wb.http.callback.StringCallback;
import com.wb.http.request.TextPostRequest;

/**
 * Entry point of the http package: POSTs a text body and hands the reply to the callback.
 */
public class HttpClient
{
    /**
     * A null content is sent as an empty body.
     */
    public static void post(String url, String content, StringCallback callback)
    {
        new TextPostRequest(url, null, null, null, content == null ? "" : content, null, 0)
                .buildCall()
                .enqueue(callback);
    }
}
