/*
 * Checks a remote upgrade service for a newer app build, fetches the APK when needed and hands it
 * to the system installer. checkUpdate sends the app version and device identifiers. When the
 * reply flags an update, the file at AppConfig.getApkPath() is compared with the reply's MD5. A
 * match notifies the callback at once; a mismatch downloads the file, writes it to that same path
 * on an io thread, and checks the hash again before notifying. The callback only receives the
 * description, and installApk reads that same path, so the shared APK path is the only state
 * linking the two public methods.
 */
package com.zenrevo.remote.midware.ota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.midware.AppConfig;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.remote.midware.util.ApkDownloader;
import com.zenrevo.remote.midware.util.DeviceInfo2;
import com.zenrevo.remote.midware.util.Md5Util;
import com.zenrevo.remote.midware.util.NetworkUtil;
import com.zenrevo.remote2.midware.ota.OtaBean;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public class OtaUpdater {

    private static final String TAG = OtaUpdater.class.getSimpleName();

    private OtaUpdater() {

    }

    /**
     * A null callback is allowed; the update is then prepared but nobody is told.
     */
    private static void notifyResult(String desc, UpdateCallback callback) {
        if (callback != null) {
            callback.onResult(desc);
        }
    }

    /**
     * The device model, serial and display version are URL-encoded before being added, while both
     * MAC values and the version go in as they are. "series" is a fixed value for every request.
     */
    private static Map<String, String> buildParams(String versionName, String mac, String macWifi) {
        Map<String, String> params = new HashMap<>();
        Log.d(TAG, "apk version:" + versionName);
        params.put("version", versionName);
        params.put("mac", mac);
        params.put("series", "ZENREVO_MOBILE_APP");
        params.put("ProductModel", URLEncoder.encode(DeviceInfo2.getModel()));
        params.put("ProductSerial", URLEncoder.encode(DeviceInfo2.getSerial()));
        params.put("ProductVersion", URLEncoder.encode(DeviceInfo2.getDisplayVersion()));
        params.put("WifiMac", macWifi);
        return params;
    }

    /**
     * If the package info cannot be read, the method returns quietly and the callback is never
     * called. The request runs on the io scheduler, and its result is handled on the main thread.
     */
    public static void checkUpdate(Context context, final UpdateCallback callback) {
        final String versionName;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pInfo.versionName;
            String aInt = String.valueOf(pInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final String mac = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? NetworkUtil.getWlanMacAddress(context) : NetworkUtil.getMacAddress3(context);
        final String wifiMac = NetworkUtil.getWifiMacAddress(context);

        ApiClient.getUpgradeApi().checkUpgrade(buildParams(versionName, mac, wifiMac))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives an Object, which is cast to the bean type
                        // the upgrade API returns.
                        OtaBean extra = (OtaBean) o;
                        handleUpdateBean(extra);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "onError,err msg:" + throwable.getMessage());
                    }

                    public void handleUpdateBean(OtaBean extra) {
                        Log.d(TAG, "onNext");
                        // Only isUpdate == 1 means a new version. A null bean or any other value
                        // ends the flow without calling the callback, and so does a network error
                        // in onError.
                        if (extra == null || extra.getIsUpdate() != 1) {
                            return;
                        }
                        Log.d(TAG, "CHECK_RESULT_HAS_NEW");
                        // The server hash is lower-cased before it is compared with the local
                        // file's MD5.
                        handleUpdateInfo(extra.getFilePath(), extra.getDescription(), extra.getFileHash().toLowerCase(), callback);
                    }
                });
    }

    /**
     * The APK path works as a cache: if an earlier run already saved a file with this hash, no
     * download is made and the description is passed straight on.
     */
    private static void handleUpdateInfo(final String url, final String desc, final String fileMd5, final UpdateCallback callback) {
        if (Md5Util.verifyFileMd5(AppConfig.getApkPath(), fileMd5)) {//本地文件是最新的,直接通知升级
            notifyResult(desc, callback);
        } else {//本地文件不是最新的，开始下载升级
            downloadNewVersion(url, desc, fileMd5, callback);
        }
    }

    private static void downloadNewVersion(final String url, final String desc, final String fileMd5, final UpdateCallback callback) {
        Log.d(TAG, "downloadNewVersion,url:" + url);
        // An empty download URL stops the flow with no callback.
        if (TextUtils.isEmpty(url))
            return;
        // The asynchronous fetch ends silently on a transport failure or a non-2xx status; only a
        // successful body goes on to be written.
        ApiClient.getUpgradeApi().fetchUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "downloadNewVersion,onResponse");
                if (response.isSuccessful()) {
                    startWriteApkFile(response.body(), desc, fileMd5, callback);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "downloadNewVersion,onFailure");
            }
        });
    }

    private static void startWriteApkFile(final ResponseBody body, final String desc, final String fileMd5,
                                          final UpdateCallback callback) {
        // Writing the response stream to disk is moved to the io scheduler, and its Boolean result
        // is delivered back on the main thread.
        Observable.just(body)
                .subscribeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return writeApkFile((ResponseBody) o);
                    }

                    public Boolean writeApkFile(ResponseBody body) {
                        // This overwrites whatever file is at the shared APK path. That is the
                        // same file the MD5 check and installApk use.
                        return ApkDownloader.downloadToFile(body, AppConfig.getApkPath());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        Boolean extra = (Boolean) o;
                        handleWriteResult(extra);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "startToWriteApkFile,onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "startToWriteApkFile,onError");
                    }

                    public void handleWriteResult(Boolean extra) {
                        Log.d(TAG, "startToWriteApkFile,onNext,aBoolean:" + extra);
                        // After a successful write, the file is hashed again. A corrupt or
                        // truncated download gives no callback, and the stale file makes the next
                        // checkUpdate download again.
                        if (extra) {
                            if (Md5Util.verifyFileMd5(AppConfig.getApkPath(), fileMd5))
                                notifyResult(desc, callback);
                        }
                    }
                });
    }

    /**
     * Launches the installer for the file at the shared path. It does not check that the file
     * exists or matches a hash, so it relies on the callback having fired first.
     */
    public static void installApk(Activity activity) {
        Log.i(TAG, "start install");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read-permission flag lets the installer open the content URI that FileProvider hands
        // out.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android 7.0 a file:// uri may not leave the app; the installer reads the file through FileProvider.
        File apk = new File(AppConfig.getApkPath());
        // The authority packageName + ".fileprovider" has to match a FileProvider declared for the
        // app, otherwise getUriForFile throws.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk)
                        : Uri.parse("file://" + apk.toString()),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
