/*
 * Declares one generic method that returns an RxJava Observable.Transformer tied to a given
 * ActivityEvent.
 */
package com.zenrevo.remote2.base.activity;

import com.zenrevo.remote2.base.event.ActivityEvent;

import rx.Observable;

public interface LifecycleProvider {

    <T> Observable.Transformer<T,T> bindUntilEvent(ActivityEvent event);
}
