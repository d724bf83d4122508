/*
 * Passes every call straight to the platform's Toast.makeText and returns the toast unshown, for
 * the caller to show.
 */
package com.zenrevo.remote.widget;

import android.content.Context;

/**
 * The older screens' toast: the platform toast, made through one place.
 */
public class Toast {

    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }
}
