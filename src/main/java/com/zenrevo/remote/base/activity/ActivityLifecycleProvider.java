/*
 * Declares a transformer that ends an Observable once the given ActivityEvent occurs.
 */
package com.zenrevo.remote.base.activity;

import com.zenrevo.remote.base.event.ActivityEvent;

import rx.Observable;

public interface ActivityLifecycleProvider {

    <T> Observable.Transformer<T, T> bindUntilEvent(ActivityEvent event);

}
