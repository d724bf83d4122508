/*
 * Base for fragments that inflate their own view, bind it with ButterKnife and subscribe to
 * EventBus while that view exists. Subclasses supply the view, the data loading and the handlers
 * for screenshots, progress and errors. ViewCallback calls and main-thread ScreenshotEvent posts
 * are routed to those hooks. onDestroyView undoes the registration, removes any pending
 * refreshTask and cancels downloads under tag.
 */
package com.zenrevo.remote.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenrevo.remote.base.download.FileDownloader;
import com.zenrevo.remote.base.callback.ViewCallback;
import com.zenrevo.remote.base.event.ScreenshotEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment
        implements ViewCallback{
    private static final String TAG = BaseFragment.class.getSimpleName();

    protected static final long REFRESH_INTERVAL = 15000;

    protected static final int STATE_1 = 1;
    protected static final int STATE_2 = 2;
    protected static final int STATE_3 = 3;

    /**
     * Bound to the looper of the thread that constructs the fragment, so posted runnables run on
     * that thread.
     */
    protected Handler handler = new Handler();

    protected String tag;
    
    /**
     * Posted through handler to rerun loadData. onDestroyView removes it, so no reload fires after
     * the view is gone.
     */
    protected Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadData();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater,container);
        ButterKnife.bind(this,view);
        // Each register is matched by the unregister in onDestroyView, because EventBus throws if
        // the same subscriber registers twice.
        EventBus.getDefault().register(this);
        return  view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view is bound; its boolean result is ignored here.
        startScreenAction();

    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void onScreenshot(ScreenshotEvent event);

    protected abstract void onProgress(float progress);

    protected abstract void onError(String msg);

    protected abstract void loadData();

    public abstract boolean startScreenAction();

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        handler.removeCallbacks(refreshTask);
        EventBus.getDefault().unregister(this);
        FileDownloader.cancel(tag);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenshotEvent(ScreenshotEvent event){
        onScreenshot(event);
    }

    @Override
    public void showProgress(float progress) {
        onProgress(progress);
    }

    @Override
    public void showError(String error) {
        onError(error);
    }

    @Override
    public void refresh() {
        loadData();
    }
}
