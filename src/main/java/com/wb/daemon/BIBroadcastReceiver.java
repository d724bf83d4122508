/*
 * Receives broadcasts and handles only the upload-log action. For that action it reads the log
 * URL, the strategy id and the log text from the intent extras and writes them to the debug log;
 * nothing else is done with them.
 */
package com.wb.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BIBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "BIBroadcastReceiver";
    private static final String ACTION_UPLOAD_LOG = "com.wb.bi.action.UPLOADLOG";
    private static final String EXTRA_LOG_URL = "LogUrl";
    private static final String EXTRA_STRATEGY = "Strategy";
    private static final String EXTRA_LOG_STRING = "LogString";


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "intent : " + intent.toString());

        if (ACTION_UPLOAD_LOG.equals(intent.getAction())) {

            String logUrl = intent.getStringExtra(EXTRA_LOG_URL);
            // A missing Strategy extra reads as 0, so the logged strategy is then the string "0".
            String strategy = intent.getIntExtra(EXTRA_STRATEGY, 0) + "";
            String log = intent.getStringExtra(EXTRA_LOG_STRING);
            Log.d(TAG, "logUrl : " + logUrl + " strategy : " + strategy + " log : " + log);
        }
    }
}
