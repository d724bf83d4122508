/*
 * Callback pair through which HttpManager delivers a response body or a failure message.
 */
package com.zenrevo.mobel.midware.http;

public interface SimpleHttpListener {
    void onSuccess(String result);
    void onFailure(String msg, Throwable error) ;
}
