/*
 * Client-side singleton that binds to the log service and forwards logs over IBiService. init
 * stores the context and config, and binds only when the log mode is OS. The connection callbacks
 * set or clear the service proxy and report each change to an optional ConnectionCallback.
 * uploadLog sends only while connected and otherwise drops the log with a warning, so logs sent
 * before onServiceConnected are lost. destroy unbinds and clears the callback.
 */
package com.wb.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.wb.BIDefine;
import com.wb.LogConfig;
import com.wb.core.Strategy;

public class BiUploadManager implements BiUploader {

    private static final String TAG = "BiUploadManager";
    private static BiUploadManager instance = null;

    private LogConfig config;
    private Context context;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; uploadLog checks it
     * before every call.
     */
    private IBiService biService = null;
    private ConnectionCallback callback;

    private static final String BIND_ACTION = "com.wb.daemon.bi";

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            Log.d(TAG, "onServiceConnected");
            // asInterface returns the stub itself when the service is in the same process, and a
            // marshalling proxy otherwise.
            biService = IBiService.BiServiceStub.asInterface(service);
            if (callback != null) {
                callback.onConnectionChanged(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            Log.d(TAG, "onServiceDisconnected");
            biService = null;
            if (callback != null) {
                callback.onConnectionChanged(false);
            }

        }
    };

    private BiUploadManager() {

    }

    public static synchronized BiUploadManager getInstance() {
        if (null == instance) {
            instance = new BiUploadManager();
        }
        return instance;
    }

    @Override
    public void init(Context ctx, LogConfig cfg) {

        Log.d(TAG, "init");
        this.config = cfg;
        this.context = ctx;
        if (cfg.getLogMode() == BIDefine.LogMode.OS) {
            bindBiService();
        }
    }

    @Override
    public void setCallback(ConnectionCallback cb) {

        Log.d(TAG, "setCallback");
        this.callback = cb;

    }

    @Override
    public void uploadLog(String logUrl, Strategy strategy, String logStr) {

        if (biService != null) {
            try {
                Log.d(TAG, "logUrl : " + logUrl + " strategy : " + strategy.getStrategyId() + " log:" + logStr);
                biService.uploadLog(logUrl, strategy.getStrategyId(), logStr);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "uploadLog - mBIService is null !");
        }
    }

    private void bindBiService() {

        if (null != context) {
            Intent intent = new Intent();
            intent.setAction(BIND_ACTION);
            // The target package is taken from the config's session id, so that value must name
            // the package that hosts the service.
            intent.setPackage(config.getSessionId());
            // BIND_AUTO_CREATE starts the service if it is not already running.
            context.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
            Log.d(TAG, "bindservice name:" + context.getPackageName());
        }
    }

    @Override
    public void destroy() {

        if (context != null) {

            // unbindService is called only while biService is set.
            if (biService != null) {
                try {
                    Log.d(TAG, "destroy");
                    context.unbindService(serviceConnection);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

        // The callback is cleared in every case, even when no context was ever set.
        callback = null;
    }
}
