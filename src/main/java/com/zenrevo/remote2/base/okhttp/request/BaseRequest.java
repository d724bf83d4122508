/*
 * Base for fluent HTTP requests: the setters store a URL, parameters, a tag and per-request
 * timeouts, and return the subclass for chaining. execute asks the subclass for a body and a
 * Request, wraps them in a Call through buildCall, and enqueues it. Results come back through
 * Callback2 on the main thread by way of the manager's Handler. GET subclasses put the parameters
 * into the URL with appendParams, and POST subclasses put them into a form body with
 * buildRequestBody.
 */
package com.zenrevo.remote2.base.okhttp.request;

import android.support.annotation.NonNull;

import com.zenrevo.remote2.base.okhttp.OkHttpManager;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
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

/**
 * description： 网络请求的基类
 */
public abstract class BaseRequest<R extends BaseRequest> {
    /**
     * Each request object owns its own map, which feeds both the URL path and the form-body path.
     */
    protected HttpParams params = new HttpParams();

    protected String url;
    protected Object tag;
    /**
     * Timeouts are in milliseconds. Zero, the default, keeps the shared client's setting.
     */
    protected long connectTimeout;
    protected long writeTimeout;
    protected long readTimeout;


    public BaseRequest(String url) {
        this.url = url;
    }

    public R setUrl(@NonNull String url) {
        this.url = url;
        return (R) this;
    }

    /**
     * 添加参数
     */
    public R addParam(String key, String val) {
        params.put(key, val);
        return (R) this;
    }

    /**
     * 设置tag
     */
    public R setTag(Object tag) {

        this.tag = tag;
        return (R) this;
    }

    /**
     * 设置连接超时时间
     */
    public R setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }

    /**
     * 设置读取超时时间
     */
    public R setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return (R) this;
    }

    /**
     * 设置写入超时时间
     */
    public R setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (R) this;
    }

    /**
     * 移除参数
     */
    public R removeParam(String key) {
        // Removes the key from the same map that addParam fills.
        params.removeUrl(key);
        return (R) this;
    }

    protected abstract RequestBody generateBody();


    protected abstract Request createRequest(RequestBody requestBody);

    public HttpParams getParams() {
        return params;
    }

    /**
     * 将参数拼接到Url上
     */
    protected String appendParams(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) sb.append("&");
            else sb.append("?");

            for (Map.Entry<String, String> urlParams : params.entrySet()) {
                String urlValues = urlParams.getValue();
                urlValues = URLEncoder.encode(urlValues, "UTF-8");
                sb.append(urlParams.getKey()).append("=").append(urlValues).append("&");
            }
            // Drops the trailing "&" after the last pair, or the lone separator when the map is
            // empty, so an empty map returns the URL unchanged.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported unsupported; the URL is then returned without
        // parameters.
        return url;
    }


    protected Call buildCall(Request request) {

        // Any positive timeout derives a one-off client from the shared one with only those values
        // replaced. For example, setReadTimeout(5000) gives a 5 s read timeout while connect and
        // write stay as they were. Derived clients keep the shared dispatcher, so cancelByTag
        // still reaches them.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
            OkHttpClient.Builder newClient = OkHttpManager.getInstance()
                    .getOkHttpClient()
                    .newBuilder();
            if (connectTimeout > 0) {
                newClient.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0) {
                newClient.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            if (writeTimeout > 0) {
                newClient.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            }
            return newClient.build().newCall(request);
        } else {
            return OkHttpManager.getInstance()
                    .getOkHttpClient()
                    .newCall(request);
        }

    }


    protected RequestBody buildRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();

        // Every stored parameter becomes one form field, so a POST body carries the same map that
        // a GET would put in the URL.
        for (String key : params.urlParamsMap.keySet()) {
            builder.add(key, params.urlParamsMap.get(key));
        }
        return builder.build();
    }

    /**
     * Hands the failure to the main thread, matching the UI-thread contract of onError.
     */
    private static <T> void postError(final Callback2<T> callback, final IOException exception) {
        OkHttpManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(exception);
            }
        });
    }


    /**
     * The callback is required, and both of its methods are posted to the main thread. The body is
     * read and parsed with Gson on OkHttp's worker thread. If reading the body throws IOException,
     * onError gets it.
     */
    public <T> void execute(final Callback2<T> callback, final Class<T> clazz) {
        if (callback == null) throw new RuntimeException("absCallback is not null");
        RequestBody requestBody = generateBody();
        Request request = createRequest(requestBody);
        buildCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException exception) {

                OkHttpManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(exception);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is also an error: the response is closed and onError gets
                    // an IOException such as "HTTP 404".
                    if (!response.isSuccessful()) {
                        response.close();
                        postError(callback, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // string() reads the whole body into memory and closes it.
                    String respoStr = response.body().string();

                    final T result;
                    try {
                        result = OkHttpManager.getInstance().getGson().fromJson(respoStr, clazz);
                    } catch (RuntimeException e) {
                        postError(callback, new IOException(e));
                        return;
                    }

                    OkHttpManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    postError(callback, e);
                }

            }
        });
    }
}
