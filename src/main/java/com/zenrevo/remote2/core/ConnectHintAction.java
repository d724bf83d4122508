/*
 * Wraps RemoteManager.showConnectHint as an RxJava OnSubscribe, so each subscription shows the
 * hint on whatever scheduler the subscriber chose; create is the only way to build one.
 */
package com.zenrevo.remote2.core;

import rx.Observable;
import rx.Subscriber;

final class ConnectHintAction implements Observable.OnSubscribe<Object> {

    private final RemoteManager manager;

    private ConnectHintAction(RemoteManager remoteManager) {
        this.manager = remoteManager;
    }

    public static Observable.OnSubscribe<Object> create(RemoteManager remoteManager) {
        return new ConnectHintAction(remoteManager);
    }

    @Override
    public void call(Subscriber<? super Object> s) {
        manager.showConnectHint(s);
    }

}
