/*
 * Callback that returns a typed result together with an int code.
 */
package com.zenrevo.remote.base.callback;

public interface ResultCallback<T> {

    void onResult(T result, int code);
}
