/*
 * Keeps one queue of store apps to install on the connected TV, plus a map from package name to
 * the version already on it. enqueueInstall marks a bean status 1, and when nothing is running
 * installNext sends the head's download URL to the TV. Status events, delivered on the main
 * thread, move the head from status 2 to 0, then drop it on success or failure and start the next
 * entry. Package-change and connect events reload the TV's app list into the map that
 * getVersionOfApp reads. init must run once before any other call, because it creates both
 * collections.
 */
package com.zenrevo.remote.appstore;

import com.zenrevo.remote.appstore.bean.AppBean;
import com.zenrevo.remote.base.event.AppInstallEvent;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.midware.pojo.jsonparser.apptv.AppInfo;
import com.zenrevo.remote.midware.pojo.jsonparser.apptv.AppTvBean;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AppInstallManager {

    private static AppInstallManager instance = null;

    /**
     * The head (index 0) is the app being installed now; an entry stays in the queue until a
     * success or failure event removes it.
     */
    private List<AppBean> installQueue;
    /**
     * Filled from the TV's app list and from each app that finishes installing; a missing key
     * means the app is not on the TV.
     */
    private Map<String, AppBean> appsByPackage;
    /**
     * Set by installNext and cleared when the head finishes or fails, or when a connect event has
     * state 3; enqueueInstall starts work only while this is false.
     */
    private boolean installing = false;
    private AppInstallManager(){}
    public static AppInstallManager getInstance(){
        synchronized (AppInstallManager.class){
            if(instance==null){
                instance = new AppInstallManager();
            }
        }
        return instance;
    }

    public void init(){
        installQueue = new ArrayList<AppBean>();
        appsByPackage = new HashMap<String,AppBean>();
        EventBus.getDefault().register(this);
    }
    public List<AppBean> getInstallQueue(){
        return installQueue;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallStatusChangedEvent(AppInstallEvent.InstallStatusEvent event){

        // With no TV, the head is reset and dropped. installNext then posts another
        // Download-success event that comes back here, so each queued item is removed in turn.
        ZenrevoTv connectedtv = TvHelper.getConnectedTv();
        if(connectedtv!=null){
            if(installQueue.size()>0){
                if(event.isSuccess()){
                    // After the download, status 2 keeps the row's progress wheel showing while
                    // the TV installs.
                    if(AppInstallEvent.Status.Download == event.getStatus()){
                        installQueue.get(0).setStatus(2);
                        postDownloadingEvent();
                    }else if(AppInstallEvent.Status.Install == event.getStatus()){
                        // 安装成功
                        installQueue.get(0).setStatus(0);
                        // Caching the store bean records its listed version, so getVersionOfApp
                        // returns exactly the bean's versionInt and the row switches to the open
                        // button.
                        cacheApp(installQueue.get(0));
                        if(installQueue.size()>0){
                            installQueue.remove(0);
                        }
                        installing=false;
                        installNext();
                        ToastUtils.show("安装成功");
                        postInstalledEvent();
                    }
                }else{
                    // A failure at either stage resets the head to 0, drops it and starts the next
                    // entry before the stage-specific event is posted.
                    installQueue.get(0).setStatus(0);
                    onInstallFailed();
                    if(AppInstallEvent.Status.Download == event.getStatus()){
                        postIdleEvent();
                    }else if(AppInstallEvent.Status.Install == event.getStatus()){
                        postInstallingEvent();
                    }
                }
            }
        }else{
            if(!ListUtils.isEmpty(installQueue)){
                installQueue.get(0).setStatus(0);
            }
            onInstallFailed();
            postIdleEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTVAppChangedEvent(AppInstallEvent.PackageChange event){
        loadTvAppList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(DeviceConnectEvent event){
        // State 1 reloads the TV's app list; state 3 only clears the flag and leaves queued
        // entries and their statuses as they are.
        if(event.getState()== 1){
            loadTvAppList();
        }else if(event.getState() == 3){
            installing = false;
        }
    }
    private void postDownloadingEvent(){
        EventBus.getDefault().post(new AppInstallEvent(1));
    }
    private void postInstalledEvent(){
        EventBus.getDefault().post(new AppInstallEvent(2));
    }
    private void postIdleEvent(){
        EventBus.getDefault().post(new AppInstallEvent(3));
    }
    private void postInstallingEvent(){
        EventBus.getDefault().post(new AppInstallEvent(4));
    }
    private void postOpenedEvent(){
        EventBus.getDefault().post(new AppInstallEvent(5));
    }
    private void postTvListLoadedEvent(){
        EventBus.getDefault().post(new AppInstallEvent(6));
    }
    /**
     * Does nothing without a TV. The opened event is posted on any HTTP response, whatever its
     * status code, and network failures are ignored.
     */
    public void openApp(AppBean bean){
        ZenrevoTv connectedtv = TvHelper.getConnectedTv();
        if(connectedtv!=null){
            ApiClient.getInstance()
                    .startApp(connectedtv.getIp(), connectedtv.getPort() + "", "openApp", bean.getPackage_name())
                    .enqueue(new Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            postOpenedEvent();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
        }
    }
    /**
     * The same bean added twice is queued twice. When an install is already running, the finishing
     * install advances the queue instead.
     */
    public void enqueueInstall(AppBean bean){
        bean.setStatus(1);
        installQueue.add(bean);
        if(!installing){
            installNext();
        }
    }

    /**
     * Resetting statuses to 0 lets rows drop their progress wheel. The version map is emptied too,
     * so every app reads -1 until the TV list is reloaded.
     */
    public void clearQueue() {
        appsByPackage.clear();
        for (AppBean bean :installQueue){
            bean.setStatus(0);
        }
        installQueue.clear();
    }
    /**
     * The HTTP reply is not read; this class only advances the queue on InstallStatusEvent.
     */
    private void installNetApk(String appName,String appPath){

        ZenrevoTv connectedtv = TvHelper.getConnectedTv();
        if (null == connectedtv) {
            return;
        }
        ApiClient
                .getInstance()
                .installApkFromUrl(connectedtv.getIp(), connectedtv.getPort() + "", appPath,
                        appName, "InstallNetApk")
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
    /**
     * Right after the request, a Download-success status is posted, which moves the head to status
     * 2 through the handler above.
     */
    private void installNext(){
        if(installQueue.size()==0){
            return;
        }
        installing=true;
        if(!installQueue.get(0).islocal()){
            installNetApk(installQueue.get(0).getApp_name(),installQueue.get(0).getApp_path());
            AppInstallEvent.InstallStatusEvent event = new AppInstallEvent.InstallStatusEvent(AppInstallEvent.Status.Download,true,"");
            EventBus.getDefault().post(event);
        }
    }
    /**
     * With an empty queue nothing changes, not even the installing flag.
     */
    private void onInstallFailed(){
        try{
            if(!ListUtils.isEmpty(installQueue)){
                installQueue.remove(0);
                installing=false;
                installNext();
                ToastUtils.show("安装失败");
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

    }
    private void loadTvAppList(){
        ZenrevoTv connectedtv = TvHelper.getConnectedTv();
        if(connectedtv==null){
            return;
        }

        ApiClient.getInstance().getAppList(connectedtv.getIp(), connectedtv.getPort()+"", "getTvAppList").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppTvBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error every app reads -1, as if not installed.
                clearCache();
            }

            @Override
            public void onNext(AppTvBean appTvBean) {
                // A non-null reply replaces the whole map with the TV's package/version pairs; the
                // loaded event is posted even when the reply is null.
                if (appTvBean != null) {
                    clearCache();
                    for (AppInfo info : appTvBean.getList()) {
                        AppBean appBean = new AppBean();
                        appBean.setPackage_name(info.getPackageName());
                        appBean.setVersionInt(info.getVersionCode());
                        cacheApp(appBean);
                    }
                }
                postTvListLoadedEvent();
            }
        });
    }
    private void cacheApp(AppBean bean){
        appsByPackage.put(bean.getPackage_name(), bean);
    }
    private void clearCache(){
        appsByPackage.clear();
    }
    /**
     * Returns -1 for unknown packages; for example, if the TV has version 5 and the store bean 7,
     * the adapter shows update.
     */
    private int getVersionByPackage(String package_name){
        return appsByPackage.containsKey(package_name) ? appsByPackage.get(package_name).getVersionInt():-1;
    }
    public int getVersionOfApp(AppBean bean){
        return getVersionByPackage(bean.getPackage_name());
    }
}
