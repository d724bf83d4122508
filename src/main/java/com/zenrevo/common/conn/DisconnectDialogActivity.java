/*
 * Shows a non-cancelable alert whose positive button finishes this activity and opens
 * DeviceConnectActivity, and whose negative button only finishes it. The dialog is rebuilt on
 * every onStart and dismissed in onStop if it is still showing.
 */
package com.zenrevo.common.conn;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class DisconnectDialogActivity extends AppCompatActivity {

    private AlertDialog dialog;

    @Override
    protected void onStart() {
        super.onStart();
        // setCancelable(false) stops back presses and outside taps from closing it, so the user
        // must choose one of the two buttons.
        dialog = new AlertDialog.Builder(this)
                .setMessage("\u8bbe\u5907\u5df2\u65ad\u5f00\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5")
                .setPositiveButton("\u53bb\u8fde\u63a5", DisconnectReconnectListener.create(this))
                .setNegativeButton("\u53d6\u6d88", DisconnectCancelListener.create(this))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    final void reconnect(DialogInterface dialogInterface, int i) {
        finish();
        startActivity(new Intent(this, DeviceConnectActivity.class));
    }

    final void cancel(DialogInterface dialogInterface, int i) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
