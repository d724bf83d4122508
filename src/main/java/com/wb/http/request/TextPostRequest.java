/*
 * POST request whose body is a fixed text string with a chosen media type, which defaults to plain
 * UTF-8 text when none is given.
 */
package com.wb.http.request;

import java.util.Map;

import com.wb.http.HttpLogger;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TextPostRequest extends BaseRequest
{
    private static MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType;

    public TextPostRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, MediaType mediaType, int timeout)
    {
        super(url, tag, params, headers, timeout);

        this.content = content;
        this.mediaType = mediaType;

        // A null content is only logged; the body is created later, when buildRequest calls
        // createBody.
        if (this.content == null)
        	HttpLogger.log("the content can not be null !");

        if (this.mediaType == null)
            this.mediaType = TEXT_MEDIA_TYPE;
    }

    @Override
    protected RequestBody createBody()
    {
        return RequestBody.create(mediaType, content);
    }

    @Override
    protected Request createRequest(RequestBody requestBody)
    {
        // Adds POST to the builder the base constructor already filled with url, tag and headers.
        return requestBuilder.post(requestBody).build();
    }


}
