/*
 * Static configuration: fixed server base addresses, a local server port, a debug switch and
 * on-device storage paths. Every getter copies a constant into a local and returns it, so results
 * never change at runtime and no instance is needed. Storage paths are recomputed from the
 * external storage root on each call, so they follow that root rather than a cached value.
 */
package com.zenrevo.remote2.midware;

import android.os.Environment;

public class ServerConfig {
    public static final String APP_DIR_NAME = "RemoteHelper";
    public static final String UPDATE_APK_NAME = "remoteupdate.apk";

    /**
     * 定位地址
     */
    public static final String LOCATION_URL = ("http://api.vendor.example/Service/findLocation");
    /**
     * 注册
     */
    public static final String REGISTER_URL = ("http://phlog.vendor.example/registe");
    /**
     * 日志
     */
    public static final String LOG_URL = "http://phlog.vendor.example/log";
    /**
     * 搜索
     */
    public static final String KEYWORD_SEARCH_URL = ("http://search.vendor.example/phone/keyword");
    public static final String UPGRADE_URL = ("http://umobile.vendor.example/upgrade/Service/upgrade?");
    public static final String UMOBILE_BASE_URL = ("http://umobile.vendor.example/");

    //Mobileh api
    public static final String MOBILEH_BASE_URL = ("http://mobileh.vendor.example/");
    public static final String MOBILEH_ALT_URL = ("http://mobileh.vendor.example/");
    public static final String MOBILEH_CDN_URL = ("http://mobileh.vendor.example/");
    public static final String MOBILEH_BACKUP_URL = ("http://mobileh.vendor.example/");

    public static final String MORETV_VOD_URL = ("http://vod.partner.example/");
    /**
     * 片库
     */
    public static final String VOD_URL = ("http://vod.vendor.example/");

    public static final String MOBILEH_PUSH_URL = ("http://mobileh.vendor.example/");

    public static final String MOBILEH_SYNC_URL = ("http://mobileh.vendor.example/");


    /**
     * appstore
     */
    public static final String APPSTORE_URL = ("http://appstore.vendor.example/");


    /**
     * Public port constant that callers read directly, separate from DEBUG_SERVER_PORT, which is
     * reached only through getDebugPort.
     */
    public static final int SERVER_PORT = 12323;
    /**
     * Compile-time false, so isDebugEnabled always returns false; switching environments means
     * editing this constant and rebuilding.
     */
    private static final boolean DEBUG_ENABLED = false;
    private static final String DEBUG_SERVER_URL = "http://172.16.10.21:5555/";
    private static final String VOD_BASE_URL = "http://vod.vendor.example/";
    private static final String MOBILEH_PRIVATE_URL = "http://mobileh.vendor.example/";
    private static final String MOBILEH_TEST_URL = "http://mobileh.vendor.example/";
    static final private int DEBUG_SERVER_PORT = 12998;


    /**
     * 是否打开测试环境
     */
    public static boolean isDebugEnabled() {
        return DEBUG_ENABLED;
    }


    /**
     * Returns MOBILEH_TEST_URL, whereas the other mobileh getters return MOBILEH_BASE_URL; both
     * constants currently hold the same text, so callers see identical hosts.
     */
    public static String getMobilehHostUrl() {
        String host = MOBILEH_TEST_URL;

        return host;
    }


    public static String getMobilehLogUrl() {
        String host = MOBILEH_BASE_URL;

        return host;
    }

    public static String getMobilehRegisterUrl() {
        String host = MOBILEH_BASE_URL;

        return host;
    }

    public static String getMobilehUploadUrl() {
        String host = MOBILEH_BASE_URL;

        return host;
    }

    public static String getMobilehSearchUrl() {
        String host = MOBILEH_BASE_URL;

        return host;
    }

    public static String getMobilehUpdateUrl() {
        String host = MOBILEH_BASE_URL;

        return host;
    }

    public static String getMoretvVodUrl() {
        String host = MORETV_VOD_URL;


        return host;
    }


    public static String getMobilehAccountUrl() {
        String host = MOBILEH_BASE_URL;

        return host;
    }

    public static String getMobilehPlayUrl() {
        String host = MOBILEH_BASE_URL;

        return host;
    }


    public static String getAppstoreUrl() {
        String host = APPSTORE_URL;

        return host;
    }


    public static String getVodUrl() {
        String host = VOD_URL;

        return host;
    }

    /**
     * Returns the private debug port 12998 regardless of DEBUG_ENABLED; callers that need the
     * debug switch must check isDebugEnabled themselves.
     */
    public static int getDebugPort() {
        int port = DEBUG_SERVER_PORT;

        return port;
    }


    public static String getUpdateApkPath() {
        // Concatenation uses the string form of the external storage root, so with a root of
        // /storage/emulated/0 the result is /storage/emulated/0/RemoteHelper/remoteupdate.apk; the
        // directory is not created here.
        String path = Environment.getExternalStorageDirectory() + "/" + APP_DIR_NAME + "/" + UPDATE_APK_NAME;
        return path;
    }

    public static String getAppDirectory() {
        // Same root and folder as getUpdateApkPath without the file name, so the update APK always
        // lies directly inside this directory.
        String path = Environment.getExternalStorageDirectory() + "/" + APP_DIR_NAME;
        return path;
    }


}
