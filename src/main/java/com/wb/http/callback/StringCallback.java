/*
 * Response handler whose parsed result is the whole response body read as a string; subclasses
 * supply only onSuccess and onError.
 */
package com.wb.http.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends ResponseCallback<String>
{
    @Override
    public String parseResponse(Response response, int id) throws Exception
    {
        return readBody(response, id);
    }

    public String readBody(Response response, int id) throws IOException
    {
        // The body can be read only once, so the string returned here is the only copy of it.
        return response.body().string();
    }
}
