package com.zenrevo.remote.base.activity;

import com.zenrevo.remote.base.event.ActivityEvent;

import rx.e_2;

public interface ActivityLifecycleProvider {

    <T> e_2.d<T, T> bindUntilEvent(ActivityEvent event);

}
