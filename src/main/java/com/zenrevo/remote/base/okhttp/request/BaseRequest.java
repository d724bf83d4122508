/*
 * Fluent base for HTTP requests: each setter returns R, the concrete subclass, so calls can chain.
 * execute calls getRequestBody, passes its result to buildRequest, runs the call asynchronously
 * and posts the outcome to the main thread. A timeout of zero keeps the shared client's setting,
 * and tag lets HttpManager.cancelTag find the call.
 */
package com.zenrevo.remote.base.okhttp.request;

import android.support.annotation.NonNull;

import com.zenrevo.remote.base.okhttp.HttpManager;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
import com.zenrevo.remote2.base.okhttp.model.HttpParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest <R extends BaseRequest>{

    protected Object tag;

    /**
     * All three timeouts are in milliseconds; zero or a negative value keeps the client default.
     */
    protected long connectTimeout;

    protected long writeTimeout;

    protected long readTimeout;

    protected String url;

    protected HttpParams params = new HttpParams();

    public BaseRequest (String url){
        this.url = url;
    }


    public R url2(@NonNull String url) {
        this.url = url;
        // The unchecked cast is correct only when R is the subclass itself, as in GetRequest
        // extends BaseRequest<GetRequest>.
        return (R) this;
    }

    public R addParam(String key, String value) {
        params.put(key,value);
        return (R) this;
    }

    public R tag2(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R connectTimeout(long timeout) {
        this.connectTimeout = timeout;
        return (R) this;
    }

    public R writeTimeout(long timeout) {
        this.writeTimeout = timeout;
        return (R) this;
    }

    public R readTimeout(long timeout) {
        this.readTimeout = timeout;
        return (R) this;
    }


    public R removeParam(String key) {
        params.removeUrl(key);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    protected String buildUrl(String url, Map<String, String> params) {
        try {
            StringBuilder newUrl = new StringBuilder();
            newUrl.append(url);
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
                newUrl.append("&");
            } else {
                newUrl.append("?");
            }

            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are UTF-8 form-encoded, so a space becomes +. Keys are appended as given,
                // and a null value makes encode throw.
                String enValue= URLEncoder.encode(entry.getValue(),"UTF-8");
                newUrl.append(entry.getKey()).append("=").append(enValue).append("&");
            }
            // Drops the & left after the last pair. With no params it drops the ? or & just
            // appended, so the url comes back unchanged.
            newUrl.deleteCharAt(newUrl.length() - 1);
            url = newUrl.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    protected abstract Request buildRequest(RequestBody requestBody);

    protected Call createCall(Request request){
        Call call;
        // A separate client is built only when some timeout is set; newBuilder keeps the shared
        // client's other settings.
        if (connectTimeout > 0 || writeTimeout > 0 || readTimeout > 0){
            OkHttpClient.Builder builder = HttpManager.getInstance().getClient().newBuilder();
            if (connectTimeout > 0){
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (writeTimeout > 0){
                builder.writeTimeout(writeTimeout,TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0){
                builder.readTimeout(readTimeout,TimeUnit.MILLISECONDS);
            }

            call = builder.build().newCall(request);
        }else {
            call =  HttpManager.getInstance().getClient().newCall(request);
        }

        return call;

    }

    protected RequestBody buildFormBody(){
        FormBody.Builder builder = new FormBody.Builder();
        // Each entry of urlParamsMap becomes a form field, in the map's iteration order.
        for (String key : params.urlParamsMap.keySet()) {
            builder.add(key, params.urlParamsMap.get(key));
        }
        return builder.build();
    }


    public <T> void execute(final HttpCallback<T> callback, final Class<T> tClass) {
        if (null == callback) {
            throw new RuntimeException("absCallback is not null");
        }

        // For GET the body is null; for POST it is the form body.
        Call call = createCall(buildRequest(getRequestBody()));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HttpManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so a non-2xx response becomes an
                    // IOException with its code, e.g. "Unexpected code 404".
                    String jsonObj = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    final T o;
                    try {
                        o = HttpManager.getInstance().getGson()
                                .fromJson(jsonObj,tClass);
                    } catch (RuntimeException parseError) {
                        throw new IOException(parseError);
                    }
                    // Success and error are both posted to the main-looper Handler, so callbacks
                    // run on the UI thread rather than OkHttp's worker thread.
                    HttpManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(o);
                        }
                    });

                } catch (final IOException e) {
                    e.printStackTrace();
                    HttpManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }


        });
    }

    protected abstract RequestBody getRequestBody();
}
