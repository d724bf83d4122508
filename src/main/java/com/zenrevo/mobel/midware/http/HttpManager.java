/*
 * Wraps one shared AsyncHttpClient for GET and POST calls and turns each text response into a
 * SimpleHttpListener onSuccess or onFailure call. Every handler first treats an empty or null body
 * as a failure with an empty message. Except in doGetOtherRequest, the handler then parses the
 * body with Gson into BaseResponse and passes it to onSuccess only when the status field has the
 * accepted value. Any other status goes to onFailure, with the status string as the message.
 * Bodies that cannot be parsed reach onSuccess unchanged, and a null listener means the results
 * are only logged.
 */
package com.zenrevo.mobel.midware.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenrevo.remote.midware.pojo.BaseResponse;
import com.zenrevo.mobel.midware.utils.LogUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 对{@link AsyncHttpClient}的封装，统一处理返回状态值
 */
public class HttpManager{

    /**
     * One client serves every request made through this instance, so the settings applied in the
     * constructor hold for all calls.
     */
    private AsyncHttpClient mHttpClient =new AsyncHttpClient();
    private Gson mGson;

    public HttpManager(){
        // The value is in milliseconds, so every request on this client waits at most 10 seconds.
        mHttpClient.setTimeout(10000);
        mGson=new Gson();
    }
    /**
     * Delegates to get(), so the response is filtered by the BaseResponse rule that the status
     * must equal "200".
     */
    public void doGetRequest(String url,RequestParams params,final SimpleHttpListener httpListener,boolean needPublic,boolean needMd5){
        get(url,params,httpListener);
    }
    public void doGetRequest(String url,RequestParams params,final SimpleHttpListener httpListener){
        doGetRequest(url,params,httpListener,true,true);
    }
    public void doGetRequest(String url,final SimpleHttpListener httpListener){
        // A null params makes get() use the client overload that takes no query-parameter set.
        doGetRequest(url, null, httpListener, true, true);
    }

    /**
     * Unlike doGetRequest, this passes any non-empty body to onSuccess without parsing it, so
     * responses in any format reach the listener.
     */
    public void doGetOtherRequest(String url,RequestParams params,final SimpleHttpListener httpListener){
        // Logs the URL followed by RequestParams.toString(). With null params the logged URL ends
        // in a bare "?".
        LogUtil.i("zenrevo",url+"?"+(params==null?"":params.toString()));

        TextHttpResponseHandler textHttpResponseHandler=new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtil.i("zenrevo","onFailure------>"+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){
                    // The raw body is handed on, so msg may be null or empty here, unlike
                    // doPostRequest, which turns that into "".
                    String erroMsg=s;
                    httpListener.onFailure(erroMsg,throwable);
                }
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("zenrevo","onSuccess------>"+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){

                    // An empty or null body counts as a failure with msg "" and a null error,
                    // because there is nothing to hand to onSuccess.
                    if(TextUtils.isEmpty(s)){
                        httpListener.onFailure("",null);
                    }else{
                        try {
                            httpListener.onSuccess(s);
                        } catch (Exception e) {
                        }
                    }

                }
            }
        };
        if(params==null){
            mHttpClient.get(url, textHttpResponseHandler);
        }else{
            mHttpClient.get(url, params, textHttpResponseHandler);
        }
    }

    /**
     * Shared by every doGetRequest overload. Like doGetOtherRequest it logs and issues the GET,
     * but it also checks the BaseResponse status before reporting success.
     */
    private void get(String url,RequestParams params,final SimpleHttpListener httpListener){
        LogUtil.i("zenrevo",url+"?"+(params==null?"":params.toString()));

        TextHttpResponseHandler textHttpResponseHandler=new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The failure log includes the HTTP status code i, which the listener does not
                // receive.
                LogUtil.i("zenrevo","onFailure------>status"+i+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){
                    String erroMsg=s;
                    httpListener.onFailure(erroMsg,throwable);
                }
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("zenrevo","onSuccess------>"+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){

                    if(TextUtils.isEmpty(s)){
                        httpListener.onFailure("",null);
                    }else{
                        try {
                            // Example: a body {"status":"200",...} reaches onSuccess as the full
                            // text, while {"status":"500",...} calls onFailure("500", null). The
                            // listener therefore gets the status code as msg, not a server
                            // message.
                            BaseResponse baseResponse=mGson.fromJson(s,BaseResponse.class);
                            if(!baseResponse.getStatus().equals("200")){
                                httpListener.onFailure(TextUtils.isEmpty(baseResponse.getStatus())?"":baseResponse.getStatus(),null);
                            }else{
                                httpListener.onSuccess(s);
                            }
                        } catch (Exception e) {
                            httpListener.onSuccess(s);//此种情况，就不是json格式
                        }
                    }

                }
            }
        };
        // AsyncHttpClient has separate get overloads with and without RequestParams, so null is
        // branched on here.
        if(params==null){
            mHttpClient.get(url, textHttpResponseHandler);
        }else{
            mHttpClient.get(url, params, textHttpResponseHandler);
        }

    }

    
    
    /**
     * Form POST. The context is handed to AsyncHttpClient, which groups the request under that
     * context.
     */
    public void doPostRequest(Context context,String url,RequestParams params,final SimpleHttpListener httpListener){

        mHttpClient.post(context,url,params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtil.i("walley","onFailure------>"+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){
                    // Failure messages are normalized so msg is never null: a null or empty body
                    // becomes "".
                    httpListener.onFailure((TextUtils.isEmpty(s)?"":s),throwable);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("zenrevo","onSuccess------>"+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){
                    if(TextUtils.isEmpty(s)){
                        httpListener.onFailure("",null);
                    }else {
                        try {
                            BaseResponse baseResponse=mGson.fromJson(s,BaseResponse.class);
                            // Same acceptance rule as the GET path: only status "200" counts as
                            // success.
                            if(!baseResponse.getStatus().equals("200")){
                                httpListener.onFailure(TextUtils.isEmpty(baseResponse.getStatus())?"":baseResponse.getStatus(),null);
                            }else{
                                httpListener.onSuccess(s);
                            }
                        } catch (Exception e) {
                            httpListener.onSuccess(s);//此种情况，就不是json格式
                        }
                    }

                }
            }
        });

    }

    /**
     * Posts a prebuilt entity and takes the Content-Type from the entity itself, so the entity
     * must carry a content-type header before this is called.
     */
    public void doPostRequest(Context context,String url,HttpEntity httpEntity,final SimpleHttpListener httpListener){
        mHttpClient.post(context,url,httpEntity,httpEntity.getContentType().getValue(),new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LogUtil.i("walley","onFailure------>"+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){
                    httpListener.onFailure((TextUtils.isEmpty(s)?"":s),throwable);
                }
            }
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtil.i("zenrevo","onSuccess------>"+(TextUtils.isEmpty(s)?"":s));
                if(httpListener!=null){
                     if(TextUtils.isEmpty(s)){
                        httpListener.onFailure("",null);
                     }else {
                        try {
                             BaseResponse baseResponse=mGson.fromJson(s,BaseResponse.class);
                             // Here the accepted status is "1", not "200". A body with status
                             // "200" therefore goes to onFailure("200", null).
                             if(!baseResponse.getStatus().equals("1")){
                                httpListener.onFailure(TextUtils.isEmpty(baseResponse.getStatus())?"":baseResponse.getStatus(),null);
                             }else{
                                httpListener.onSuccess(s);
                             }
                        } catch (Exception e) {
                            httpListener.onSuccess(s);//此种情况，就不是json格式
                        }
                     }
                }
            }
        });
    }
    
    public void doGetFile(String url,RequestParams params,FileAsyncHttpResponseHandler fileHttpListener){
    }
}
