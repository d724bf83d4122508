/*
 * Runs queued http calls on one lazily created OkHttpClient and routes each reply to a
 * ResponseCallback. enqueue first checks the reply with validateResponse, then parses it with
 * parseResponse, and only after both calls onSuccess. Transport failures and any exception thrown
 * while checking or parsing go to onError. Every callback method receives the same id, taken from
 * the request.
 */
package com.wb.http;

import java.io.IOException;

import com.wb.http.callback.ResponseCallback;
import com.wb.http.request.RequestCall;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the shared OkHttpClient and runs calls on it. Callbacks run on OkHttp's worker thread.
 */
public class HttpManager
{
    private static HttpManager instance;

    private final OkHttpClient client;

    private HttpManager()
    {
        client = new OkHttpClient();
    }

    /**
     * synchronized so that two threads calling it at the same time cannot create two managers and
     * two clients.
     */
    public static synchronized HttpManager getInstance()
    {
        if (instance == null)
        {
            instance = new HttpManager();
        }
        return instance;
    }

    public OkHttpClient getClient()
    {
        return client;
    }

    /**
     * A reply that fails validateResponse, or whose parsing throws, goes to onError.
     */
    public void enqueue(RequestCall requestCall, ResponseCallback callback)
    {
        // A null callback is replaced by NO_OP_CALLBACK, so the handlers below can call it without
        // null checks.
        final ResponseCallback finalCallback = callback == null ? ResponseCallback.NO_OP_CALLBACK : callback;
        final int id = requestCall.getRequest().getTimeout();

        requestCall.getCall().enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                HttpLogger.log("request failed: " + call.request().url() + " " + e);
                finalCallback.onError(call, e, id);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response)
            {
                Object result;
                try
                {
                    if (!finalCallback.validateResponse(response, id))
                    {
                        finalCallback.onError(call, new IOException("request failed, response code is " + response.code()), id);
                        return;
                    }
                    result = finalCallback.parseResponse(response, id);
                }
                catch (Exception e)
                {
                    finalCallback.onError(call, e, id);
                    return;
                }
                finally
                {
                    // The body is closed on every path once parsing ends, so parseResponse must
                    // read all it needs before returning; onSuccess gets only the parsed result.
                    response.body().close();
                }
                // This call sits outside the try, so an exception thrown by onSuccess is not
                // turned into an onError call.
                finalCallback.onSuccess(result, id);
            }
        });
    }
}
