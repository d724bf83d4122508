/*
 * Shows short toasts on the application context. A call from the main thread shows the toast at
 * once. A call from any other thread posts the same toast to MAIN, so it appears once the main
 * looper runs it.
 */
package com.zenrevo.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote2.util.ResourceUtils;

/**
 * Short toasts, shown on the main thread whatever thread calls.
 */
public final class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(RemoteApp.getApp(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RemoteApp.getApp(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The string is resolved on the calling thread, before any post happens.
     */
    public static void show(int resId) {
        show(ResourceUtils.getString(resId));
    }

    public static void showToast(String msg) {
        show(msg);
    }
}
