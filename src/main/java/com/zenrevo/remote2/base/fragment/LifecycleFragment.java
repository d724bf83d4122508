/*
 * Fragment base class that publishes each lifecycle callback as a FragmentEvent into a
 * BehaviorSubject, always after calling the superclass method. bindUntilEvent returns a
 * Transformer that lets a stream run until the chosen event is emitted. Subclasses can apply it
 * with compose() so that, for example, requests end at DESTORY_VIEW. Because the subject is a
 * BehaviorSubject, a new subscriber first receives the most recent event. If that event already
 * equals the target, the stream ends at once.
 */
package com.zenrevo.remote2.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenrevo.remote2.base.event.FragmentEvent;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * <p>
 * 通过onNext传入当前生命周期事件发射,再利用bindUntilEvent控制订阅
 * </p>
 */
public class LifecycleFragment extends Fragment implements LifecycleProvider {

    /**
     * Keeps the latest event and replays it to each new subscriber. It is protected so subclasses
     * can observe it or push their own events.
     */
    protected final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(FragmentEvent.DESTORY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lifecycleSubject.onNext(FragmentEvent.DESTORY_VIEW);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }

    @Override
    public <T> Observable.Transformer<T, T> bindUntilEvent(final FragmentEvent event) {
        // 只保留与指定事件相同的生命周期事件
        final Observable<FragmentEvent> lifecycleObservable =
                lifecycleSubject.filter(new Func1<FragmentEvent, Boolean>() {
                    @Override
                    public Boolean call(FragmentEvent lifecycleEvent) {
                        return lifecycleEvent == event;
                    }
                });

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> sourceObservable) {
                // takeUntil unsubscribes from the source and completes downstream when the first
                // matching event arrives. Earlier events, apart from the replayed latest one, are
                // never seen.
                return sourceObservable.takeUntil(lifecycleObservable);
            }
        };
    }
}
