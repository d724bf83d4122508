/*
 * Supplies Transformers that end a stream at a given FragmentEvent.
 */
package com.zenrevo.remote2.base.fragment;

import com.zenrevo.remote2.base.event.FragmentEvent;

import rx.Observable;

public interface LifecycleProvider {

    <T> Observable.Transformer<T, T> bindUntilEvent(FragmentEvent event);
}
