/*
 * Receives either the parsed response body or the exception that ended a request.
 */
package com.zenrevo.remote.base.okhttp.callback;

public interface HttpCallback<T> {

    void onSuccess(final T responseBody);

    void onError(final Exception e);
}
