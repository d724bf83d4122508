/*
 * Process-wide singleton that holds a shared OkHttpClient.Builder, a Handler on the main looper
 * and one Gson, plus static factories for GET and POST builders. Requests use it to get a client,
 * parse responses and deliver callbacks on the main thread.
 */
package com.zenrevo.remote.base.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenrevo.remote.base.okhttp.request.GetRequest;
import com.zenrevo.remote.base.okhttp.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpManager {
    private static HttpManager instance;

    private OkHttpClient.Builder clientBuilder;

    private Handler mainHandler;

    private Gson gson;

    private HttpManager(){
        clientBuilder = new OkHttpClient.Builder();
        mainHandler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    public static HttpManager getInstance(){
        // Double-checked locking creates the instance on first use only.
        if (instance == null){
            synchronized (HttpManager.class){
                if (instance == null){
                    instance= new HttpManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient(){
        // Builds a new OkHttpClient from the shared builder on every call. Clients built this way
        // share that builder's dispatcher.
        return clientBuilder.build();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Gson getGson() {
        return gson;
    }

    public static GetRequest get(String url){
        return new GetRequest(url);
    }

    public static PostRequest post(String url){
        return new PostRequest(url);
    }

    public void cancelTag(Object tag) {
        // Cancels matching calls in both the queued and the running lists. tag must be non-null,
        // because equals is called on it.
        for( Call call:getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for( Call call:getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
