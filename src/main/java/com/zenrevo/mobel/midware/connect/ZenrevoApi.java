/*
 * Funnels middleware requests through one lazily created singleton and its single HttpManager.
 * Most methods just forward a URL, RequestParams and listener to HttpManager's GET or POST.
 * getDeviceName is the exception: it runs a blocking Apache HttpClient GET on the caller's thread
 * and invokes the listener before returning.
 */
package com.zenrevo.mobel.midware.connect;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.zenrevo.mobel.midware.Config;
import com.zenrevo.mobel.midware.http.HttpManager;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.mobel.midware.pojo.ServiceActionEnum;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 封装了发向TV端和云端的api接口
 *
 */
public final class ZenrevoApi {

    private static ZenrevoApi mZenrevoApi = null;
    private HttpManager mHttpManager = new HttpManager();

    private ZenrevoApi() {

    }

    /**
     * The null check and the creation both sit inside the class lock, so concurrent first calls
     * still produce only one instance.
     */
    public static ZenrevoApi getInstance() {
        synchronized (ZenrevoApi.class) {
            if (mZenrevoApi == null) {
                mZenrevoApi = new ZenrevoApi();
            }
        }
        return mZenrevoApi;
    }
    
    // 根据网络获取所在地区
    public void getNetLocation(SimpleHttpListener httpListener){
    	mHttpManager.doGetRequest(Config.NETLOCATIONURL, null, httpListener);
    }
    
    //天气
    public void getHumidity(String cityId, SimpleHttpListener httpListener) {
        RequestParams params = new RequestParams();
        // An empty or null cityId leaves the parameter out, so the request is sent without a city.
        if (!TextUtils.isEmpty(cityId)) {

            params.add("cityId", cityId);
        }
        mHttpManager.doGetRequest(Config.getHumidityUrl() + ServiceActionEnum.HUMIDITY, params, httpListener);
    }

    /**
     * Protected so only same-package code, such as ZenrevoTvManager's uploads, can send these
     * POSTs; both go through the same HttpManager path.
     */
    protected void postUploadImage(String url, Context context, RequestParams params,
            SimpleHttpListener httpListener) {

        mHttpManager.doPostRequest(context, url, params, httpListener);
    }

    protected void installLocalApp(String url, Context context, RequestParams entity,
            SimpleHttpListener httpListener) {
        mHttpManager.doPostRequest(context, url, entity, httpListener);
    }

    public void doGetRequest(String url, RequestParams params, SimpleHttpListener httpListener) {

        mHttpManager.doGetRequest(url, params, httpListener);
    }

    /**
     * Builds a fresh client per call; the 800 ms connect and 500 ms read timeouts bound how long
     * the caller's thread blocks.
     */
    protected void getDeviceName(String url, HttpParams params,
            SimpleHttpListener httplistener) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        // 设置连接超时
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 800);
        // 设置请求超时
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 500);
        try {
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity entity = response.getEntity();
            // The listener hears success only when the response has an entity; a response without
            // one triggers neither callback.
            if (entity != null) {
                entity.getContentLength();
                String content = EntityUtils.toString(entity);
                httplistener.onSuccess(content);

            }
            httpget.abort();
        } catch (ClientProtocolException e) {
            httplistener.onFailure("ClientProtocolException", e);
        } catch (IOException e) {
            httplistener.onFailure("IOException", e);
        } finally {
            // Runs on every path, releasing the per-call client's connections since no client is
            // kept for reuse.
            httpclient.getConnectionManager().shutdown();

        }
    }

}
