/*
 * Counts existing activities to decide when the app enters the foreground or the background, and
 * reports both through overridable hooks. Creating the first activity calls onForeground. When the
 * count falls back to 0, onBackground receives the time elapsed since the first onActivityStarted
 * of that session.
 */
package com.zenrevo.remote2.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public abstract class ActivityLifecycleMonitor {

    // Number of created, not yet destroyed activities; 0 means the app is in the background
    private volatile int activityCount;

    private long startTime = -1;

    protected void onForeground() {

    }

    protected void onBackground(long totalForegroundDuration) {

    }

    protected void onActivityDuration(Activity activity, long time) {

    }

    protected void onActivityEnd(Activity activity, long duration) {

    }

    /**
     * The hooks fire only after these callbacks are registered with the Application.
     */
    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return callbacks;
    }

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if(activityCount == 0) {
                onForeground();
            }
            activityCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first start in a session sets the time. Example: a start at 1000 ms with
            // the last activity destroyed at 61000 ms gives onBackground(60000).
            if(startTime < 0) {
                startTime = System.currentTimeMillis();
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityCount--;
            if(activityCount == 0) {
                onBackground(System.currentTimeMillis() - startTime);
                startTime = -1;
            }
        }

    };
}
