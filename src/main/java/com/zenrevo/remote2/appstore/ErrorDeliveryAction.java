/*
 * Wraps an AppStoreManager and a possibly null error as an Observable.OnSubscribe; each
 * subscription calls the manager's notifyListener with that error on the subscribing thread, and
 * create just builds a new instance through createDeferred.
 */
package com.zenrevo.remote2.appstore;

import rx.Observable;
import rx.Subscriber;

final class ErrorDeliveryAction implements Observable.OnSubscribe {

    private final AppStoreManager manager;
    private final Throwable error;

    private ErrorDeliveryAction(AppStoreManager manager, Throwable error) {
        this.manager = manager;
        this.error = error;
    }

    public static Observable.OnSubscribe create(AppStoreManager manager, Throwable error) {
        return createDeferred(manager, error);
    }

    private static Observable.OnSubscribe createDeferred(AppStoreManager manager, Throwable error) {
        return new ErrorDeliveryAction(manager, error);
    }

    @Override
    public void call(Object t) {
        manager.notifyListener(error, (Subscriber) t);
    }
}
