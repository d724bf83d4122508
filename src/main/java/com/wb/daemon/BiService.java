/*
 * Bound service that hosts the log-upload binder. On creation it initializes LogManager, creates
 * the BiServiceImpl singleton and sets up ServiceHelper with the application context, then returns
 * that same binder to every client. A client registers an ICallback through the binder, and the
 * static sendMessage and sendRequest methods forward to it. Both do nothing while no callback is
 * registered.
 */
package com.wb.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.wb.core.LogManager;

public class BiService extends Service {

    private static final String TAG = "BIService";

    private static BiServiceImpl aidlStub;

    /**
     * Set by BiServiceImpl.registerCallback; each registration replaces the previous one.
     */
    public static ICallback callback = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "BIService onCreate");
        LogManager.getInstance().init(getApplicationContext());
        aidlStub = BiServiceImpl.getInstance(getApplicationContext());
        ServiceHelper.getInstance(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "BIService onBind");
        if (aidlStub == null) {
            Log.d(TAG, "mBISeviceAidl null");
        } else {
            Log.d(TAG, "mBISeviceAidl not null");
        }
        return aidlStub;
    }

    public static void sendMessage(String str) {
        try {
            if (callback != null) {
                if (str == null) {
                    str = "";
                }
                String message = str;
                callback.onMessage(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static String sendRequest(String key, String name) {
        String result = null;
        try {
            if (callback != null) {
                // Returns null when no callback is registered or the remote call throws
                // RemoteException.
                result = callback.onRequest(key, name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "BIService onDestroy");
    }
}
