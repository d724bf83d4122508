package com.zenrevo.remote.app;

import android.app.Application;
import android.content.Context;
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
import com.squareup.a.a;
import com.zenrevo.remote.EventBusIndex;
import com.zenrevo.remote.manager.GlobalCallbackManager;
import com.zenrevo.remote.midware.MidCallbackRegistry;
import com.zenrevo.remote.midware.device.DeviceManager;
import com.zenrevo.remote.uil.ZenrevoImageDownloader;
import com.zenrevo.remote.util.ProcessUtils;
import com.zenrevo.remote.util.StartupTasks;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;

/**
 * Application entry point that sets up shared services. getInstance() returns null until onCreate
 * has assigned the instance.
 */
public class TvRemoteApplication extends MultiDexApplication {

    private final static String TAG = TvRemoteApplication.class.getSimpleName();

    private static TvRemoteApplication instance;


    public static Application getInstance() {
        return instance;
    }

    /**
     * Configures the shared ImageLoader. It must run once before any ImageLoader display call.
     */
    public static void initImageLoader(Context context) {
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
        MidCallbackRegistry.init(this);
        a.a(this);
        // instance is still null during the two calls above.
        instance = this;

        // Secondary processes of the app also run onCreate. They get only the event bus and
        // callback registry set up above.
        if (ProcessUtils.isMainProcess(this)) {
            initCrashlytics();
            Fresco.initialize(this);
            GlobalCallbackManager.init(this);
            DeviceManager.getInstance().init(this);
            initImageLoader(this);
            StartupTasks.start(this);
        }
    }

    private void initEventBus() {
        EventBus.builder()
                .addIndex(new EventBusIndex())
                .installDefaultEventBus();
    }

    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics.Builder().core(
                new CrashlyticsCore.Builder().disabled(false).build()
        ).build());
    }

}
