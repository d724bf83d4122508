/*
 * Shows and hides the listening overlay on top of an Activity's content frame and routes level
 * events to it. getInstance rebinds the singleton whenever a different Activity is passed.
 * showListening builds the view from the Context given to setContext, so setContext needs to run
 * before the first show. Showing and hiding fade over 250 ms using nineoldandroids animators, and
 * a Handler schedules the removal.
 */
package com.zenrevo.remote2.core.voice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.zenrevo.remote2.base.event.ValueEvent;

/**
 * Process-wide singleton. It keeps the most recent Activity passed in and uses its content frame
 * for the overlay.
 */
public class VoiceViewController {

    private static final String TAG = "VoiceViewController";

    private static volatile VoiceViewController instance = null;

    private Activity activity;
    private Handler handler;

    private VoiceListeningView listeningView;
    private ViewGroup container;
    private Context context;

    public static VoiceViewController getInstance(Activity activity) {
        if (instance == null) {
            synchronized (VoiceViewController.class) {
                if (instance == null)
                    instance = new VoiceViewController(activity);
            }
        }
        // Switching Activity only drops the reference to the current overlay; that view is not
        // removed from the old Activity's hierarchy here.
        if (activity != null && instance.activity != activity) {
            synchronized (VoiceViewController.class) {
                instance.activity = activity;
                instance.container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                instance.listeningView = null;
            }
        }
        return instance;
    }

    private VoiceViewController(Activity activity) {
        this.activity = activity;
        // The Handler binds to the looper of the thread that builds the singleton, and
        // hideListening's delayed removal runs there.
        this.handler = new Handler();
        container = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showListening() {
        // Repeated calls while an overlay is already shown add nothing.
        if (listeningView == null) {
            listeningView = new VoiceListeningView(context);
            listeningView.setAlpha(0);
            container.addView(listeningView);
            ViewPropertyAnimator.animate(listeningView).alpha(1).setDuration(250).start();
        }
    }

    public void hideListening() {
        if (listeningView != null) {
            final VoiceListeningView fadingView = listeningView;
            // The field is cleared at once, so a showListening call during the fade builds a new
            // view instead of reusing the fading one. The delay below equals the fade length.
            listeningView = null;
            ViewPropertyAnimator.animate(fadingView).alpha(0).setDuration(250).start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This check is needed because the faded view may already be detached.
                    ViewGroup parent = (ViewGroup) fadingView.getParent();
                    if (parent != null) {
                        parent.removeView(fadingView);
                    }
                }
            }, 250);
        }
    }

    public void onVoiceEvent(ValueEvent event) {
        if (listeningView != null) {
            listeningView.onVoiceEvent(event);
        }
    }


}
