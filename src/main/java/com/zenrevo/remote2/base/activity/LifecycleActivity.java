/*
 * Publishes each activity lifecycle callback as an ActivityEvent on a BehaviorSubject, always
 * after the superclass has handled the callback. bindUntilEvent builds a transformer that ends any
 * stream passed through it when a chosen event is published.
 */
package com.zenrevo.remote2.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenrevo.remote2.base.event.ActivityEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class LifecycleActivity extends NormalBaseActivity implements LifecycleProvider{

    /**
     * A BehaviorSubject replays its latest event to new subscribers. If bindUntilEvent(PAUSE) is
     * applied while PAUSE is the most recent event, the stream ends immediately.
     */
    protected final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(ActivityEvent.DESTORY);
    }

    @Override public <T> Observable.Transformer<T, T> bindUntilEvent(final ActivityEvent lifecycleEvent) {
        // Example: with DESTORY, items pass until onDestroy publishes DESTORY, and then the stream
        // stops.
        final Observable untilObservable = lifecycleSubject.filter(new Func1<ActivityEvent, Boolean>() {
            @Override
            public Boolean call(ActivityEvent event) {
                return event.equals(lifecycleEvent);
            }
        });

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // takeUntil completes the source and unsubscribes from it on the first matching
                // event.
                return observable.takeUntil(untilObservable);
            }
        };
    }

}
