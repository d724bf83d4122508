/*
 * Subclasses the platform dialog and builder without changes; the builder's create still returns
 * the platform dialog, not this class.
 */
package com.zenrevo.remote.widget;

import android.content.Context;

/**
 * The older screens' alert dialog: the platform dialog and its builder.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
