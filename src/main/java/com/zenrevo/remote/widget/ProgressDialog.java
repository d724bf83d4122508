/*
 * Subclasses the platform progress dialog and adds nothing, so it behaves the same.
 */
package com.zenrevo.remote.widget;

import android.content.Context;

/**
 * The older screens' progress dialog: the platform spinner dialog.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
