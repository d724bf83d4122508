/*
 * Finds APK files on external storage and tracks the versions of apps installed on the TV.
 * startSearchAtDelay runs a SearchThread that walks the storage tree after an optional delay. It
 * parses each matching archive through PackageManager into an AppClass and posts it to
 * SearchHandler, which adds it to appList and notifies OnAppFoundListener instances. Separately,
 * installedApps maps package names to TV versions. updateInstalledAppList rebuilds it whenever
 * GlobalCallbackService reports a TV app change, and getInstalledAppVersion reads it. init must
 * run before a search, since addApp uses its Context and init registers the change listener.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.remote.midware.pojo.jsonparser.apptv.AppInfo;
import com.zenrevo.remote.midware.pojo.jsonparser.apptv.AppTvBean;
import com.zenrevo.mobel.midware.utils.LogUtil;
import com.zenrevo.remote.beans.AppClass;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSearchingManager implements GlobalCallbackService.OnTVAppChangedListener{

    private static AppSearchingManager _inst;

    private static class SearchHandler extends Handler {

        private AppSearchingManager _mgr;
        private static final int MSG_FOUND = 1;
        private static final String DATA_APP = "app";
        private static final String DATA_FILE = "file";

        public SearchHandler(AppSearchingManager mgr) {
            super();
            WeakReference<AppSearchingManager> w_mgr = new WeakReference<AppSearchingManager>(mgr);
            _mgr = w_mgr.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // New apps are added to appList here, on the handler's Looper, not on the search
            // thread. A duplicate by AppClass.equals is skipped, but listeners are still notified.
            if(msg.what == MSG_FOUND) {
                AppClass app = (AppClass) msg.getData().getSerializable(DATA_APP);
                if(!_mgr.appList.contains(app))
                    _mgr.appList.add(app);
                _mgr.notifyAppFound();
            }
        }
    };

    private SearchHandler searchHandler = new SearchHandler(this);
    private List<AppClass> appList = new ArrayList<AppClass>();
    private List<OnAppFoundListener> listeners = new ArrayList<OnAppFoundListener>();
    private Context context;
    private SearchThread searchThread;
    private List<OnTVAppListUpdatedEvent> tvListListeners = new ArrayList<OnTVAppListUpdatedEvent>();
    /**
     * Entries filled in by updateInstalledAppList carry only the package name and the version
     * code.
     */
    private Map<String, AppClass> installedApps = new HashMap<String, AppClass>();
    private AppSearchingManager() {

    }

    public static AppSearchingManager instance() {
        if(_inst == null) {
            _inst = new AppSearchingManager();
        }
        return _inst;
    }

    public interface OnAppFoundListener {
        void onAppFound();
    }


    public interface OnTVAppListUpdatedEvent {
        void onTVAppListUpdated();
    }

    public void addOnTVAppListUpdatedEventListener(OnTVAppListUpdatedEvent listener) {
        if(!tvListListeners.contains(listener)){
            tvListListeners.add(listener);
        }
    }

    public void removeOnTVAppListUpdatedEventListener(OnTVAppListUpdatedEvent listener){
        tvListListeners.remove(listener);
    }

    public void addOnAppFoundListener(OnAppFoundListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAppFoundListener(OnAppFoundListener listener) {
        listeners.remove(listener);
    }

    public void startSearch() {
        startSearchAtDelay(0);
    }

    /**
     * A restart replaces the running search; a previous thread still in its delay is interrupted
     * and skips its scan. appList is not cleared, so files found again are filtered only by the
     * handler's duplicate check.
     */
    public void startSearchAtDelay(long delay) {
        if(searchThread != null) {
            searchThread.interrupt();
            searchThread = null;
        }

        searchThread = new SearchThread(delay);
        searchThread.start();
    }

    public void init(Context context) {
        this.context = context;
        GlobalCallbackService.instance().setOnTVAppChangedListener(this);
    }

    public List<AppClass> getAppList() {
        return appList;
    }

    private class SearchThread extends Thread {

        private SearchThread(long delay) {
            this.delay = delay;
        }

        private long delay;

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
                sleep(delay);
                File root = Environment.getExternalStorageDirectory();
                // String.matches must match the whole name, so only names ending in lowercase .apk
                // pass. For example, base.apk matches, while base.APK and base.apk.bak do not.
                searchFile(root, ".*\\.apk");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        private void searchFile(File root, String regex) {
            // listFiles returns null for unreadable directories, which are skipped. Subdirectories
            // are searched depth-first by recursion.
            File[] files = root.listFiles();
            if(files != null) {
                for(File f : files) {
                    if(f.isDirectory()) {
                        searchFile(f, regex);
                    } else {
                        if(f.getName().matches(regex))
                            notifyMatched(f);
                    }
                }
            }
        }

        private void notifyMatched(File target) {
            // addApp runs on the search thread and hands its result back to the handler through a
            // Message.
            AppSearchingManager.this.addApp(target);

        }
    }

    private void notifyAppFound() {
        for(OnAppFoundListener l : listeners) {
            l.onAppFound();
        }
    }

    private void notifyTVAppListUpdated() {
        for(OnTVAppListUpdatedEvent l : tvListListeners) {
            l.onTVAppListUpdated();
        }
    }

    private void addApp(File file) {
        // Every exception while reading one archive is caught below, so a bad file does not stop
        // the walk.
        try {
            AppClass app = new AppClass();
            PackageManager pm = context.getPackageManager();
            // Reads the manifest from the archive without installing it. A file that is not a
            // valid package gives null and is dropped without a message.
            PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            if(info != null) {
                ApplicationInfo appInfo = info.applicationInfo;

                // an archive's label and icon only load once its source paths are set
                appInfo.sourceDir = file.getPath();
                appInfo.publicSourceDir = file.getPath();

                app.setPackage_name(info.packageName);
                app.setVersionInt(info.versionCode);
                app.setApp_name(pm.getApplicationLabel(appInfo).toString());
                app.setApp_detail(info.versionName);
                app.setApp_icon2(drawable2Bitmap(appInfo.loadIcon(pm)));

                app.setApp_path(file.getPath());
                app.setIslocal(true);
                // If reading the size fails, the failure is logged and the app is still reported,
                // without a size being set.
                try {
                    app.setApp_size(getFileSizes(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = SearchHandler.MSG_FOUND;
                Bundle data = new Bundle();
                data.putSerializable(SearchHandler.DATA_APP, app);
                msg.setData(data);

                searchHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The size comes from FileInputStream.available, which for a regular file is the number of
     * unread bytes, that is, its length. A missing file yields 0.
     */
    private long getFileSizes(File f) throws Exception {
        long s = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                s = fis.available();
            } finally {
                fis.close();
            }
        } else {
            Log.e("SearchApps", "File Not Exist:"+f.getPath());
        }
        return s;
    }


    // drawable转换成bitmap
    private Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // A BitmapDrawable's own bitmap is reused. A nine-patch is drawn into a new bitmap of its
        // intrinsic size, using ARGB_8888 when it is not opaque and RGB_565 when it is. Any other
        // drawable type gives a null icon.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } else {
            bitmap = null;
        }
        return bitmap;
    }


    public void updateInstalledAppList(){


        // The map is cleared before parsing, so a reply that fails to parse or has no bean leaves
        // it empty. Listeners are notified on every successful reply, even one that fails to
        // parse, but not when the request fails.
        Core.getZenrevoTvManager().getTvAppList(new SimpleHttpListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("getTvAppList", s);

                clearInstalledApp();
                try{
                    Gson gson = new Gson();
                    AppTvBean tv = gson.fromJson(s, AppTvBean.class);
                    if(tv!=null){
                        List<AppInfo> tvApps = tv.getList();
                        for(AppInfo tvApp:tvApps){
                            AppClass cApp = new AppClass();
                            cApp.setPackage_name(tvApp.getPackageName());
                            cApp.setVersionInt(tvApp.getVersionCode());
                            addInstalledApp(cApp);
                        }
                    }else{
                        LogUtil.e("getTvAppList", "List Null Error:" + s);
                    }

                    notifyTVAppListUpdated();
                }catch (JsonSyntaxException e){
                    LogUtil.e("getTvAppList", "Format Error:"+s);
                    e.printStackTrace();
                    notifyTVAppListUpdated();
                }


            }

            @Override
            public void onFailure(String content, Throwable error) {
                clearInstalledApp();

                LogUtil.e("getTvAppList", "Error:" + content);
            }
        });
    }

    public void addInstalledApp(AppClass installedApp){
        // The map is keyed by package name, so a later add for the same package replaces the
        // earlier entry. For example, AppInstallManager's entry after an install stays until the
        // next refresh clears the map.
        installedApps.put(installedApp.getPackage_name(), installedApp);
    }

    private void clearInstalledApp(){
        installedApps.clear();
    }

    /**
     * Returns -1 for any package not in installedApps, including before the first refresh and
     * after a failed one.
     */
    public int getInstalledAppVersion(String packageName){
        if(installedApps.containsKey(packageName)){
            return installedApps.get(packageName).getVersionInt();
        }
        return -1;
    }

    public int getInstalledAppVersion(AppClass app){
        return getInstalledAppVersion(app.getPackage_name());
    }

    @Override
    public void onTVAppChanged(Type type, String packageName) {
        // Any change type or package triggers a full reload of the TV list.
        updateInstalledAppList();
    }
}
