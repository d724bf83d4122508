package com.zenrevo.remote2.base.okhttp.callback;

/**
 * description：网络请求回调接口
 */
public interface Callback2<T> {

    /**
     * UI Thread
     *
     * @param response
     */
    void onSuccess(T response);

    /**
     * UI Thread
     *
     * @param e
     */
    void onError(Exception e);


}
