/*
 * Checks a server for a newer build of the app, downloads the package when it is needed, and
 * passes the server's description to an OtaCallback once the local file's MD5 matches the hash the
 * server sent. checkUpdate gathers the version and MAC values and sends them through RemoteApi off
 * the main thread. When the answer says an update exists, handleNewVersion either reports a file
 * that already verifies or calls downloadApk, which hands the response body to saveApkFile. The
 * one piece of shared state is the file at ServerConfig.getUpdateApkPath(), which is checked,
 * overwritten and checked again. installApk opens whatever is at that path, so calling it before a
 * result is delivered may open a missing or unverified file.
 */
package com.zenrevo.remote2.midware.ota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.midware.ServerConfig;
import com.zenrevo.remote2.midware.api.RemoteApi;
import com.zenrevo.remote2.midware.device.ApkFileWriter;
import com.zenrevo.remote2.midware.device.DeviceIdHelper;
import com.zenrevo.remote2.midware.device.FileUtils;
import com.zenrevo.remote2.midware.device.NetworkUtils2;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OtaUpdater {

    private static final String TAG = OtaUpdater.class.getSimpleName();

    /**
     * Every member is static, so the class is never instantiated.
     */
    private OtaUpdater() {
    }

    /**
     * A null callback drops the result silently, so update checks can run without anyone
     * listening.
     */
    private static void deliverResult(String description, OtaCallback callback) {
        if (callback != null) {
            callback.onResult(description);
        }
    }

    /**
     * The "mac" key takes the requestUrl argument, which checkUpdate fills with the
     * version-dependent MAC lookup. Model, serial and display version are URL-encoded here, while
     * version and WifiMac are put in as given.
     */
    private static Map<String, String> buildParams(String versionName, String requestUrl, String wifiMac) {
        Map<String, String> params = new HashMap<>();
        Log.d(TAG, "apk version:" + versionName);
        params.put("version", versionName);
        params.put("mac", requestUrl);
        params.put("series", "ZENREVO_MOBILE_APP");
        params.put("ProductModel", URLEncoder.encode(DeviceIdHelper.getModel()));
        params.put("ProductSerial", URLEncoder.encode(DeviceIdHelper.getSerial()));
        params.put("ProductVersion", URLEncoder.encode(DeviceIdHelper.getDisplayVersion()));
        params.put("WifiMac", wifiMac);
        return params;
    }


    /**
     * The callback is reached only on full success; every failure along the way is logged or
     * ignored and ends without a call.
     */
    public static void checkUpdate(final Context ctxt, final OtaCallback callback) {

        String versionName = null;
        String versionCode = null;
        try {
            PackageInfo packageInfo
                    = ctxt.getPackageManager().getPackageInfo(ctxt.getPackageName(), 16384);
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            // If the package info can't be read, no request is sent at all.
            return;
        }


        // the MAC address is looked up differently from Android M on
        String requestUrlMac = "";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestUrlMac = NetworkUtils2.getWlanMacAddress(ctxt);
        } else {
            requestUrlMac = NetworkUtils2.getCachedMacAddress(ctxt);
        }
        // This address is sent separately as WifiMac, alongside the lookup above.
        String wifiMac = NetworkUtils2.getWifiMacAddress(ctxt);

        // The request runs on the io scheduler and its result is observed on the main thread, so
        // handleBean and the MD5 check in handleNewVersion run on the main thread.
        RemoteApi.getInstance()
                .checkOta(buildParams(versionName, requestUrlMac, wifiMac))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtaBean>() {
                    @Override
                    public void onNext(OtaBean otaBean) {
                        Log.d(TAG, "onNext");
                        handleBean(otaBean);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors are only logged; the callback is never told.
                        Log.d(TAG, "onError,err msg:" + e.getMessage());
                    }

                    public void handleBean(OtaBean otaBean) {
                        // Only isUpdate == 1 continues, and a null bean or any other value ends
                        // the check quietly.
                        if (otaBean != null && otaBean.getIsUpdate() == 1) {
                            Log.d(TAG, "CHECK_RESULT_HAS_NEW");
                            // The server hash is lowercased before it is passed on and compared
                            // with the local file's MD5.
                            handleNewVersion(otaBean.getFilePath(), otaBean.getDescription(),
                                    otaBean.getFileHash().toLowerCase(), callback);
                        }
                    }
                });
    }

    private static void handleNewVersion(final String url, final String description,
                                         final String fileHash, final OtaCallback callback) {
        String localApkPath = ServerConfig.getUpdateApkPath();
        // A file left by an earlier check that already matches the hash is reused, so nothing is
        // downloaded again.
        boolean downloaded = FileUtils.verifyFileMd5(localApkPath, fileHash);
        if (downloaded) {
            deliverResult(description, callback);
        } else {
            downloadApk(url, description, fileHash, callback);
        }
    }

    private static void downloadApk(String url, final String description, final String fileHash, final OtaCallback callback) {
        Log.d(TAG, "downloadNewVersion,url:" + url);
        // A null or empty URL ends the flow with no request and no callback.
        if (!TextUtils.isEmpty(url)) {
            RemoteApi.getInstance()
                    .downloadFile(url)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.d(TAG, "downloadNewVersion,onResponse");
                            // Responses that are not successful are dropped without a callback.
                            if (response.isSuccessful()) {
                                saveApkFile(response.body(), description, fileHash, callback);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.d(TAG, "downloadNewVersion,onFailure");
                        }
                    });
        }
    }
    private static void saveApkFile(ResponseBody body, final String description, final String fileHash, final OtaCallback callback) {
        // subscribeOn moves the file write onto the io scheduler, and observeOn brings the outcome
        // back to the main thread.
        Observable.just(body)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, Boolean>() {
                    @Override
                    public Boolean call(ResponseBody responseBody) {
                        return writeBody(responseBody);
                    }

                    private Boolean writeBody(ResponseBody responseBody) {
                        String updateApkPath = ServerConfig.getUpdateApkPath();
                        // This overwrites the same path that handleNewVersion checked, so the MD5
                        // check in onNext decides whether the new file is reported.
                        return ApkFileWriter.writeBodyToFile(responseBody, updateApkPath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG,"startToWriteApkFile,onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG,"startToWriteApkFile,onError");
                    }

                    public void onNext(Boolean aBoolean) {
                        Log.d(TAG,"startToWriteApkFile,onNext,aBoolean:" + aBoolean);
                        // A false result from the writer stops here without a callback.
                        if (aBoolean) {
                            String localApkPath = ServerConfig.getUpdateApkPath();
                            // The file is checked again after writing. For example, a truncated
                            // download gives a different MD5, so the description is not delivered.
                            boolean downloaded = FileUtils.verifyFileMd5(localApkPath, fileHash);
                            if (downloaded) {
                                deliverResult(description, callback);
                            }
                        }
                    }
                });
    }

    public static void installApk(Activity activity) {
        Log.i(TAG, "start install");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI built below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android 7.0 a file:// uri may not leave the app; the installer reads the file through FileProvider.
        File apk = new File(ServerConfig.getUpdateApkPath());
        // The authority is the package name plus ".fileprovider", and FileProvider requires it to
        // match a provider declared in the manifest.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk)
                : Uri.parse("file://" + apk.toString()), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
