/*
 * Sets up the app's process-wide services when the Application is created and reacts to lost
 * device connections. onCreate installs the default EventBus with the generated subscriber index,
 * installs LeakCanary and then publishes the instance for the static getters. Only in the main
 * process does it then start crash reporting, storage, image libraries, the connection and device
 * managers and the analytics SDK, and register itself on the bus. The two subscriber methods take
 * disconnect events from the two connection stacks and open a dialog activity when neither
 * protocol still has a device.
 */
package com.zenrevo.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.hawk.Hawk;
import com.squareup.leakcanary.LeakCanary;
import com.zenrevo.common.conn.DisconnectDialogActivity;
import com.zenrevo.remote.GeneratedSubscriberIndex;
import com.zenrevo.remote.appstore.AppInstallManager;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.uil.ZenrevoImageDownloader;
import com.zenrevo.remote.util.ProcessUtils;
import com.zenrevo.remote2.base.helper.AnalyticsHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.connect.ConnectionManager;
import com.zenrevo.remote2.midware.network.NetworkMonitor;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Application entry point that sets up shared services. getApp() returns null until onCreate
 * has assigned the instance.
 */
public class RemoteApp extends MultiDexApplication {

    private final static String TAG = RemoteApp.class.getSimpleName();

    /**
     * Written only in onCreate; getApp and getContext both return this object, typed as
     * Application or as Context.
     */
    private static RemoteApp instance;


    public static Application getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Configures the shared ImageLoader. It must run once before any ImageLoader display call.
     */
    public static void initImageLoader(Context context) {
        // Uses the size from calculateMemoryCacheSize for the memory cache, decodes images held in
        // memory to at most 400x300 and keeps one size per image. Disk files are named by an MD5
        // of their key, and the newest requests load first (LIFO).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache((int)calculateMemoryCacheSize()))
                .memoryCacheExtraOptions(400, 300)
                .imageDownloader(new ZenrevoImageDownloader(context))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 计算默认的图片加载缓存大小
     */
    private static long calculateMemoryCacheSize() {
        // Starts from 30*3*1024*1024 = 94,371,840 bytes and uses a fifth of the heap limit only
        // when that is larger: a 512 MiB heap gives about 102 MiB, while a 256 MiB heap keeps the
        // 90 MiB floor.
        long size = 30 * 3 * 1024 * 1024;
        long memorySize = Runtime.getRuntime().maxMemory();
        Log.d(TAG, "maxMemory:" + memorySize);
        memorySize = (memorySize / 5);
        if (memorySize > size) {
            size = memorySize;
        }
        Log.d(TAG, "result:" + size);
        return size;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // installDefaultEventBus throws if the default bus already exists, so this must run before
        // anything calls EventBus.getDefault().
        initEventBus();
        LeakCanary.install(this);
        // instance is still null during the two calls above; the connection managers below read it.
        instance = this;

        // Secondary processes of the app also run onCreate. They get only the event bus set up
        // above.
        if (ProcessUtils.isMainProcess(this)) {
            initCrashlytics();
            Hawk.init(this).build();
            Fresco.initialize(this);
            // Activities started after this call are reported to ConnectionManager's callbacks;
            // activities created earlier are not.
            registerActivityLifecycleCallbacks(ConnectionManager.getInstance().getCallbacks());
            // The usage-log SDK starts before discovery, which logs its first events.
            AnalyticsHelper.init(this);
            NetworkMonitor.getInstance().register(this);
            RemoteManager.getInstance().init(this);
            ZenrevoDeviceStateManager.getInstance().init(this);
            AppInstallManager.getInstance().init();
            // ImageLoader is configured only in the main process, so other processes have no
            // configuration for it.
            initImageLoader(this);
            // Registered last, so the two disconnect handlers start receiving events only once
            // every service above is initialised; secondary processes never register.
            EventBus.getDefault().register(this);
        }
    }

    private void initEventBus() {
        // The generated index lets the bus find the @Subscribe methods without scanning classes by
        // reflection.
        EventBus.builder()
                .addIndex(new GeneratedSubscriberIndex())
                .installDefaultEventBus();
    }

    /**
     * A connection lost on either protocol (state 3) asks the user to reconnect, unless a TV is
     * connected on the other protocol (switching protocols drops the first connection).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectionChanged(DeviceConnectEvent event) {
        // EventBus picks the overload by the event's class; this one handles
        // com.zenrevo.remote.device.event.DeviceConnectEvent and asks RemoteManager whether the
        // other protocol still has a target device.
        if (event.getState() == 3 && RemoteManager.getInstance().getTargetDevice() == null) {
            showDisconnectDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectionChanged(com.zenrevo.remote2.device.event.DeviceConnectEvent event) {
        // This event type comes from the remote2 stack, so the remaining connection is looked up
        // in ZenrevoDeviceStateManager instead.
        if (event.getState() == 3 && ZenrevoDeviceStateManager.getInstance().getConnectedDevice() == null) {
            showDisconnectDialog();
        }
    }

    private void showDisconnectDialog() {
        Intent intent = new Intent(this, DisconnectDialogActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initCrashlytics() {
        // disabled(false) keeps crash reporting on, and Fabric.with starts it for this process.
        Fabric.with(this, new Crashlytics.Builder().core(
                new CrashlyticsCore.Builder().disabled(false).build()
        ).build());
    }

}
