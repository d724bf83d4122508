/*
 * Stand-in for Crashlytics (com.crashlytics.android.core), which is not served: when enabled, an
 * uncaught exception is written to the Android log before it goes on to the previous handler.
 * Nothing is sent anywhere.
 */
package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private static final String TAG = "CrashlyticsCore";

    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void onStart(Context context) {
        if (disabled) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "crash in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
