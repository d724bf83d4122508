/*
 * A lazily created singleton holds the shared OkHttp client builder, a main-thread Handler and a
 * Gson instance, and the request classes read all three when they run. The static get and post
 * methods start request chains, and cancelByTag cancels queued and running calls whose request tag
 * equals the given object.
 */
package com.zenrevo.remote2.base.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenrevo.remote2.base.okhttp.request.GetRequest;
import com.zenrevo.remote2.base.okhttp.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * description ： okhttp 管理类
 */
public class OkHttpManager {
    private static OkHttpManager instance;
    private OkHttpClient.Builder clientBuilder;
    private Handler mainHandler;
    private Gson gson;

    private OkHttpManager() {
        clientBuilder = new OkHttpClient.Builder();
        mainHandler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }


    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null)
                    instance = new OkHttpManager();
            }
        }
        return instance;
    }

    /**
     * Each call builds a new client. Clients built from this one builder share its dispatcher,
     * which is what lets cancelByTag see calls started through any of them.
     */
    public OkHttpClient getOkHttpClient() {
        return clientBuilder.build();
    }


    public Handler getMainHandler() {
        return mainHandler;
    }

    public Gson getGson() {
        return gson;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }


    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * The tag must not be null, since equals is called on it.
     */
    public void cancelByTag(Object tag) {
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
