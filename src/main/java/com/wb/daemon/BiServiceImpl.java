/*
 * Server-side binder for IBiService. uploadLog converts the strategy id and hands the log to
 * LogManager, registerCallback stores the client callback on BiService, and killBackgroundProcess
 * passes a package name to ServiceHelper.
 */
package com.wb.daemon;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.wb.core.LogManager;
import com.wb.core.Strategy;

class BiServiceImpl extends IBiService.BiServiceStub {

    private static String TAG = "BISeviceAidl";
    private static Context appContext;
    private static BiServiceImpl instance = null;

    private BiServiceImpl(Context context) {

    }

    /**
     * Only the first call creates the instance and keeps its context; contexts from later calls
     * are ignored.
     */
    public static BiServiceImpl getInstance(Context context) {

        if (null == instance) {
            instance = new BiServiceImpl(context);
            BiServiceImpl.appContext = context;
            Log.d(TAG, "BIServiceAidl Init instance.");
        }
        return instance;
    }

    @Override
    public void uploadLog(String logUrl, int strategy, String log) throws RemoteException {

        Log.d(TAG, logUrl + ":" + strategy + ":" + log);
        LogManager.getInstance().log(logUrl, Strategy.idToStrategy(strategy), log);
    }

    @Override
    public void registerCallback(ICallback callback, int type) throws RemoteException {
        Log.d(TAG, "callback set & type is " + type);
        // The type argument is only logged.
        BiService.callback = callback;
    }

    @Override
    public void killBackgroundProcess(String packageName, IBinder binder) throws RemoteException {
        // Relies on ServiceHelper already holding a context, which BiService.onCreate sets up
        // before this binder is returned.
        ServiceHelper.killProcess(packageName);
    }
}
