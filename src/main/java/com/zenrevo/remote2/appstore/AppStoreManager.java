/*
 * Keeps the app-store catalog and tracks which catalog apps the target device has installed.
 * fetchAppStoreList loads the catalog into appList and fetchRemoteApps loads the device's
 * installed apps into remoteApps; whichever arrives second lets updateStatuses mark matching
 * entries INSTALLED or UPDATE. AppManageStatus events from EventBus adjust single entries, and
 * openApp and installApp send OpenApp and InstallApp messages through RemoteManager. After
 * catalog, device or status changes, postError hands appList to the single AppStoreListener
 * through ErrorDeliveryAction and notifyListener. The constructor registers with EventBus, so
 * destroy must be called to unregister.
 */
package com.zenrevo.remote2.appstore;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrevo.remote2.appstore.bean.AppBean;
import com.zenrevo.remote.appstore.bean.AppResponse;
import com.zenrevo.remote2.appstore.util.AppBeanConverter;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.model.app.AppManageStatus;
import com.zenrevo.remote2.core.model.app.InstallApp;
import com.zenrevo.remote2.core.model.app.OpenApp;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;
import com.zenrevo.remote2.midware.api.ApiClient;
import com.zenrevo.remote.midware.pojo.jsonparser.apptv.AppInfo;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppStoreManager {

    private final String tag = AppStoreManager.class.getSimpleName();

    /**
     * Replaced wholesale by each catalog response; the listener receives this same list, so status
     * changes on its beans are visible to it.
     */
    private ArrayList<AppBean> appList = new ArrayList<>();
    private ArrayList<AppBean> remoteApps = new ArrayList<>();
    private AppStoreListener listener;

    private final OkHttpClient httpClient = new OkHttpClient();

    private final Gson gson = new Gson();

    public AppStoreManager() {
        EventBus.getDefault().register(this);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public void fetchAppStoreList() {
        // The request runs on the io scheduler and results are handled on the main thread, so
        // appList is replaced there; a failure reaches the listener as the throwable together with
        // the current list.
        ApiClient.getService().getAppList("1", "p_mobile", "5")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        postError(e);
                    }

                    @Override
                    public void onNext(AppResponse appResponse) {
                        handleAppResponse(appResponse);
                    }
                });
    }

    public void onConnectEvent(DeviceConnectEvent event) {
        Log.d(tag, "-->onConnectEvent=" + event);
        // State 1 starts a fresh read of the device's installed apps; state 3 resets every catalog
        // entry to NORMAL and notifies the listener; other states are ignored.
        if (event.getState() == 1) {
            fetchRemoteApps();
        } else if (event.getState() == 3) {
            for (AppBean bean : appList) {
                bean.setStatus(AppBean.AppStatus.NORMAL);
            }
            postError(null);
        }
    }

    public void setListener(AppStoreListener listener) {
        this.listener = listener;
    }

    public void openApp(AppBean app) {
        // Uses the catalog entry rather than the argument, because only catalog entries receive
        // the device's class name in updateStatuses.
        AppBean matchingApp = findMatchingApp(app);
        RemoteManager.getInstance().sendMessage(new OpenApp(matchingApp.getPackname(), matchingApp.getCls()));
        logAppEvent(BILogHelper.BIEventType.APPSTORE_APP_OPEN, app);
    }

    public void installApp(AppBean app) {
        // Marks the entry INSTALLING and notifies before sending, so the listener sees the new
        // state at once; later AppManageStatus events move it on.
        app.setStatus(AppBean.AppStatus.INSTALLING);
        postError(null);
        InstallApp message = new InstallApp(app.getPackname(), app.getVersionInt(), app.getDownload(), app.getMd5());
        RemoteManager.getInstance().sendMessage(message);
        logAppEvent(BILogHelper.BIEventType.APPSTORE_APP_INSTALL, app);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusEvent(AppManageStatus event) {
        updateStatus(event);
    }

    private void updateStatus(AppManageStatus status) {
        // Only entries already in the catalog are updated; events for unknown packages, or
        // arriving before the catalog loads, are dropped without notifying.
        if (!ListUtils.isEmpty(appList)) {
            AppBean findApp = findAppByPackage(status.getPkg());
            if (findApp != null) {
                // Value 200 maps the status code to INSTALLED, INSTALLING or NORMAL, value 500
                // resets to NORMAL, and otherwise a status of 1073741824 treats the value as
                // progress, which is only logged: value 37 with that status logs progress 37 and
                // leaves the entry unchanged.
                if (status.getValue() == 200) {
                    switch (status.getStatus()) {
                        case -2147483648:
                            findApp.setStatus(AppBean.AppStatus.INSTALLED);
                            ToastUtils.show("安装成功");
                            break;
                        case 1073741824:
                            findApp.setStatus(AppBean.AppStatus.INSTALLING);
                            break;
                        case -1073741824:
                            findApp.setStatus(AppBean.AppStatus.NORMAL);
                            ToastUtils.show("卸载成功");
                            break;
                        default:
                            Log.w(tag, "" + status);
                            break;
                    }
                } else if (status.getValue() == 500) {
                    findApp.setStatus(AppBean.AppStatus.NORMAL);
                    ToastUtils.show("安装失败");
                } else if (1073741824 == status.getStatus()) {
                    int progress = status.getValue();
                    Log.d(tag, "progress: " + progress);
                }
                // Runs for every found entry, including progress-only events and unmatched status
                // codes, so the listener is notified even when nothing changed.
                postError(null);
            }
        }
    }

    private AppBean findAppByPackage(String packageName) {
        AppBean ret = null;
        if (!ListUtils.isEmpty(appList)) {
            for (AppBean bean : appList) {
                // Matching ignores case and stops at the first hit, so with duplicate packages the
                // first catalog entry wins; null means no match or an empty catalog.
                if (packageName.equalsIgnoreCase(bean.getPackname())) {
                    ret = bean;
                    break;
                }
            }
        }
        return ret;
    }

    private AppBean findMatchingApp(AppBean app) {
        AppBean ret = null;
        if (!ListUtils.isEmpty(appList)) {
            for (AppBean bean : appList) {
                if (app.getPackname().equalsIgnoreCase(bean.getPackname())) {
                    ret = bean;
                    break;
                }
            }
        }
        return ret;
    }

    private void postError(Throwable throwable) {
        // Delivers appList and the given throwable, null on success, to the listener: subscribing
        // runs ErrorDeliveryAction, which calls notifyListener, with the subscription scheduled on
        // the main thread.
        Observable.create(ErrorDeliveryAction.create(this, throwable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    void notifyListener(Throwable throwable, Subscriber subscriber) {
        if (listener != null) {
            listener.onResult(appList, throwable);
        }
    }

    private void handleAppResponse(AppResponse response) {
        // The converted list replaces appList, then any device apps already loaded are merged in
        // before the listener is told.
        ArrayList<AppBean> list = AppBeanConverter.convert(response);
        this.appList = list;
        updateStatuses();
        postError(null);
    }

    private void fetchRemoteApps() {
        // Cleared before the request so a previous device's apps are not merged into the catalog;
        // with no target device it stays empty, and a device reporting port 0 is queried on 8899.
        remoteApps.clear();
        ZenrevoDevice device = RemoteManager.getInstance().getTargetDevice();
        if (device != null) {
            Log.d(tag, "-->fetchAppsFromRemoteDevice=" + device.getHttpport());
            int port = device.getHttpport();
            if (port == 0) port = 8899;

            ApiClient.getService().getInstalledApps(device.getIp(), port).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only printed; the listener is not notified and statuses keep
                    // their last values.
                    e.printStackTrace();
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    handleRemoteResponse(responseBody);
                }
            });
        }
    }

    private void handleRemoteResponse(ResponseBody responseBody) {
        try {
            // Decodes the body with the platform default charset and expects a JSON array of
            // AppInfo objects.
            String json = new String(responseBody.bytes(), Charset.defaultCharset());
            List<AppInfo> appInfos = gson.fromJson(json, new TypeToken<List<AppInfo>>() {
            }.getType());
            // A null or empty array changes nothing and does not notify; read or parse errors are
            // caught below and only printed.
            if (!ListUtils.isEmpty(appInfos)) {
                remoteApps.clear();
                for (AppInfo info : appInfos) {
                    AppBean app = new AppBean();
                    app.setPackname(info.getPackageName());
                    app.setVersionInt(info.getVersionCode());
                    app.setCls(info.getCls());
                    remoteApps.add(app);
                }
                updateStatuses();
                postError(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateStatuses() {
        // Needs both lists loaded; each catalog entry matched by package, ignoring case, takes the
        // device's class name, and a device version code at least the catalog's marks it
        // INSTALLED, lower marks UPDATE: device 12 against catalog 15 gives UPDATE, 15 against 15
        // gives INSTALLED. Unmatched entries keep their status.
        if (!ListUtils.isEmpty(appList) && !ListUtils.isEmpty(remoteApps)) {
            for (AppBean app : appList) {
                for (AppBean remoteApp : remoteApps) {
                    if (remoteApp.getPackname().equalsIgnoreCase(app.getPackname())) {
                        if (remoteApp != null && app != null) {
                            app.setCls(remoteApp.getCls());
                            if (remoteApp.getVersionInt() >= app.getVersionInt()) {
                                app.setStatus(AppBean.AppStatus.INSTALLED);
                            } else {
                                app.setStatus(AppBean.AppStatus.UPDATE);
                            }
                        }
                    }
                }
            }
        }
    }

    private void logAppEvent(BILogHelper.BIEventType type, AppBean app) {
        HashMap<String, String> map = new HashMap<>();
        // A null app still logs the event, with an empty parameter map.
        if (app != null) {
            map.put("app_name", app.getTitle());
            map.put("app_pkg", app.getPackname());
            map.put("app_version", String.valueOf(app.getVersionInt()));
        }
        BILogHelper.logEvent(type, map);
    }

    /**
     * Receives the manager's own appList, not a copy, and either null or the Throwable from a
     * failed catalog fetch; calls are scheduled on the main thread.
     */
    public interface AppStoreListener {
        void onResult(List<AppBean> appList, Throwable throwable);
    }
}
