/*
 * Holds the app's fixed settings as static constants: service URLs, ports, the storage folder and
 * update file names. The base URL getters return debugUrl instead of their own constant when
 * debugEnabled is true. Because debugEnabled is a compile-time false, each getter currently
 * returns its public constant. Code that reads the public fields directly bypasses that switch, so
 * only getter callers follow a debug change. The two path methods join the external storage
 * directory with the folder and file names.
 */
package com.zenrevo.remote.midware;

import android.os.Environment;

/**
 * App 配置类
 */
public class AppConfig {
    public static final String appFolderName="RemoteHelper";//本app在sd卡里的文件夹名字
    public static final String updateApkName="remoteupdate.apk";

    public static final String findLocationUrl="http://location.backend.example/Service/findLocation";

    public static final String registerUrl="http://phonelog.backend.example/registe";
    public static final String logUrl="http://phonelog.backend.example/log";
    public static final String keywordSearchUrl="http://keyword.backend.example/phone/keyword";
    /**
     * Ends with '?', so a query string can be appended directly without adding a separator.
     */
    public static final String upgradeUrl="http://upgrade.backend.example/upgrade/Service/upgrade?";

    //各种路径
    public static final String umobileBaseUrl="http://upgrade.backend.example/";
    public static final String mobilehUrl1="http://home.backend.example/";
    public static final String mobilehUrl2="http://home.backend.example/";
    public static final String mobilehUrl3="http://home.backend.example/";
    public static final String mobilehUrl4="http://home.backend.example/";

    public static final String moretvVodUrl="http://video.legacy.example/";
    public static final String vodUrl="http://video.backend.example/";

    public static final String mobilehUrl5="http://home.backend.example/";
    public static final String mobilehUrl6="http://home.backend.example/";
    public static final String appstoreUrl="http://apps.backend.example/";

    /**
     * Public and read directly; unlike updatePort it has no getter.
     */
    public static final int serverPort=12323;
    private static final int updatePort=12998;

    private static final String vodBackupUrl="http://video.backend.example/";

    private static final String mobilehBackupUrl1="http://home.backend.example/";
    private static final String mobilehBackupUrl2="http://home.backend.example/";

    /**
     * Read by isDebug and by every URL getter; setting it to true redirects all of them to
     * debugUrl at once.
     */
    private static final boolean debugEnabled=false;
    private static final String debugUrl="http://172.16.10.21:5555/";



    public static boolean isDebug(){
        return debugEnabled;
    }

    public static String getMobilehUrl1() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl1;
    }

    public static String getMobilehUrl2() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl2;
    }

    public static String getMobilehUrl3() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl3;
    }

    public static String getMobilehUrl4() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl4;
    }

    public static String getMobilehUrl5() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl5;
    }

    public static String getMobilehUrl6() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl6;
    }

    public static String getMoretvVodUrl() {
        if (debugEnabled){
            return debugUrl;
        }
        return moretvVodUrl;
    }

    /**
     * Returns the mobilehUrl1 constant outside debug mode, so its result equals that of
     * getMobilehUrl1.
     */
    public static String getMobilehUrl7() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl1;
    }

    public static String getMobilehUrl8() {
        if (debugEnabled){
            return debugUrl;
        }
        return mobilehUrl1;
    }

    public static String getAppstoreUrl() {
        if (debugEnabled){
            return debugUrl;
        }
        return appstoreUrl;
    }

    public static String getVodUrl() {
        if (debugEnabled){
            return debugUrl;
        }
        return vodUrl;
    }

    public static int getUpdatePort() {
        return updatePort;
    }



    /**
     * The storage root File becomes its path string through concatenation; for a root R the result
     * is R/RemoteHelper/remoteupdate.apk.
     */
    public static String getApkPath(){
        return Environment.getExternalStorageDirectory()+"/"+appFolderName+"/"+updateApkName;
    }

    /**
     * Uses the same root and folder as getApkPath without the file name, so the APK path is always
     * this path plus '/' and updateApkName.
     */
    public static String getAppFolderPath(){
        return Environment.getExternalStorageDirectory()+"/"+appFolderName;
    }


}
