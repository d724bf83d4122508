/*
 * Queues apps for installation on the TV and installs them one at a time, in the order they were
 * added. addInstallApp appends an app and posts MSG_ADD to AppInstallHandler, which starts
 * installAPP only when nothing is in progress. While isinstall is true, the head of appList is the
 * app being installed. Progress arrives through onInstallStatusChanged, which
 * GlobalCallbackService calls and installAPP also calls directly; it updates the head app's status
 * and passes the events on to the OnAppInstallListener instances. Finish and error messages remove
 * the head, clear isinstall and start the next app.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.remote.beans.AppClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppInstallManager implements GlobalCallbackService.OnAppInstallEvent{

    private static AppInstallManager _inst;

    /**
     * All queue advances run on the Looper of the thread that created the manager, because the
     * no-argument Handler constructor binds to the current thread's Looper.
     */
    private static class AppInstallHandler extends Handler {

        private AppInstallManager _mgr;
        private static final int MSG_ADD = 1;
        private static final int MSG_INSTALLFINISH = 2;
        private static final int MSG_INSTALLERROR = 3;
        private static final String DATA_FILE = "appdata";


        public AppInstallHandler(AppInstallManager mgr) {
            super();
            WeakReference<AppInstallManager> w_mgr = new WeakReference<AppInstallManager>(mgr);
            _mgr = w_mgr.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_ADD) {
                // An add that arrives while an install is running does nothing here; the app waits
                // in appList. Example: adding A and then B starts A, B's MSG_ADD is ignored, and
                // A's finish removes A and installs B.
                if(!_mgr.isinstall) {//队列中没有正在安装应用
                    _mgr.installAPP();
                }
            } else if(msg.what == MSG_INSTALLFINISH) {
                if(_mgr.appList.size()>0) {
                    _mgr.appList.remove(0);
                }
                _mgr.isinstall = false;
                _mgr.installAPP();//处理下一个应用
            } else if(msg.what == MSG_INSTALLERROR){
                if(_mgr.appList.size()>0) {
                    _mgr.appList.remove(0);
                }
                _mgr.isinstall = false;
                _mgr.installAPP();//处理下一个应用
            }
        }
    };

    private boolean isinstall = false;
    private Context context;
    private AppInstallHandler searchHandler = new AppInstallHandler(this);
    /**
     * Status is set to 1 when an app is queued, 2 once its download is reported, and 0 after
     * success or failure.
     */
    private List<AppClass> appList = new ArrayList<AppClass>();
    private List<OnAppInstallListener> listeners = new ArrayList<OnAppInstallListener>();

    private AppInstallManager(){
        GlobalCallbackService.instance().setOnAppInstallEvent(this);
    }

    public static AppInstallManager instance() {
        if(_inst == null) {
            _inst = new AppInstallManager();
        }

        return _inst;
    }

    @Override
    public void onInstallStatusChanged(Status status, boolean isSuccess, String errorMsg) {
        // A successful Download only marks the head as downloading. A successful Install marks it
        // done, records it with AppSearchingManager, and queues the removal of the head. Success
        // with an empty queue is ignored.
        if(isSuccess){
            if(appList.size()>0) {
                if(Status.Download==status){
                    appList.get(0).setStatus(2);
                    notifyAppDownload();
                }else if(Status.Install==status){
                    appList.get(0).setStatus(0);
                    AppSearchingManager.instance().addInstalledApp(appList.get(0));
                    searchHandler.sendEmptyMessage(AppInstallHandler.MSG_INSTALLFINISH);
                    notifyAppInstalled();
                }
            }
        }else{
            // A failure in either phase ends the current app through MSG_INSTALLERROR. The error
            // listeners fire even when the queue is empty.
            if(appList.size()>0) {
                appList.get(0).setStatus(0);
                searchHandler.sendEmptyMessage(AppInstallHandler.MSG_INSTALLERROR);
            }
            if(Status.Download==status){
                notifyAppDownloadError();
            }else if(Status.Install==status){
                notifyAppInstalledError();
            }
        }
    }

    public interface OnAppInstallListener {
        void onAppDownload();
        void onAppInstalled();
        void onAppDownloadError();
        void onAppInstallError();
        void onAppOpened();
    }

    public void addOnAppInstallListener(OnAppInstallListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAppInstallListener(OnAppInstallListener listener) {
        listeners.remove(listener);
    }

    /**
     * Must be called before the first install, because installAPP passes this context to
     * ZenrevoTvManager.
     */
    public void init(Context context){
        this.context = context;
    }

    public List<AppClass> getAppList() {
        return appList;
    }


    private void notifyAppDownload() {
        for(OnAppInstallListener l : listeners) {
            l.onAppDownload();
        }
    }


    private void notifyAppInstalled() {
        for(OnAppInstallListener l : listeners) {
            l.onAppInstalled();
        }
    }

    private void notifyAppDownloadError() {
        for(OnAppInstallListener l : listeners) {
            l.onAppDownloadError();
        }
    }

    private void notifyAppInstalledError() {
        for(OnAppInstallListener l : listeners) {
            l.onAppInstallError();
        }
    }


    private void notifyAppOpened() {
        for(OnAppInstallListener l : listeners) {
            l.onAppOpened();
        }
    }

    /**
     * Listeners hear onAppOpened only when the TV reports success; a failure is only logged.
     */
    public void openApp(AppClass app){
        Core.getZenrevoTvManager().openTvApp(app.getPackage_name(), new SimpleHttpListener() {
            @Override
            public void onSuccess(String response) {
                Log.i("openTvApp", "success");
                notifyAppOpened();
            }

            @Override
            public void onFailure(String e, Throwable errorResponse) {
                Log.e("openTvApp", "Error:" + e);
            }
        });
    }
    /*
    添加安装应用到安装队列
     */
    public void addInstallApp(AppClass appdata){
        appdata.setStatus(1);
        appList.add(appdata);
        searchHandler.sendEmptyMessage(AppInstallHandler.MSG_ADD);
    }

    /*
        队列中有应用时，取出其中一个安装
         */
    public void installAPP() {
        if(appList.size()!=0){
            isinstall = true;
            // Local APKs use a listener whose failure ends the current app the same way a reported
            // error does. Net installs report back only through GlobalCallbackService.
            if(appList.get(0).islocal()){
                ZenrevoTvManager.getInstance(context).installLocalApp(appList.get(0).getApp_name(), appList.get(0).getApp_path(), new SimpleHttpListener() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFailure(String e, Throwable errorResponse) {
                        appList.get(0).setStatus(0);
                        searchHandler.sendEmptyMessage(AppInstallHandler.MSG_INSTALLERROR);
                        notifyAppInstalledError();
                    }
                });
                // Download success is reported right after the request is sent, which sets the
                // head's status to 2 and fires onAppDownload.
                onInstallStatusChanged(GlobalCallbackService.OnAppInstallEvent.Status.Download, true, "");

            }else{
                ZenrevoTvManager.getInstance(context).installAppFromNet(appList.get(0).getApp_name(), appList.get(0).getApp_path());
                onInstallStatusChanged(GlobalCallbackService.OnAppInstallEvent.Status.Download, true, "");

            }
        }
    }



}
