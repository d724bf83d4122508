/*
 * Asks a server whether a newer app build exists, downloads that APK into the app's files
 * directory, checks it against the server's MD5 hash and launches the package installer. check()
 * runs on a background thread: CheckServerNewVersion fills the static OtaInfo fields from the JSON
 * reply and saves them in the "UpdateCheck" preferences, then a found version is downloaded at
 * once. Results reach the UI only as UpdateCallback.onUpdate codes, gated by the static checkFlag
 * and downloadFlag, which reportDownloadResult clears. inCheck and inDownload keep a second check
 * or download from starting while one runs. setUpDateCallback must be called before check() for
 * any result to be seen.
 */
package com.zenrevo.mobel.midware.ota;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.zenrevo.mobel.midware.Config;
import com.zenrevo.mobel.midware.utils.NetWorkUtil;
import com.zenrevo.mobel.midware.utils.ProductInfo;
import com.zenrevo.mobel.midware.utils.UserInfo;
import com.zenrevo.remote.midware.util.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {

    private static final String TAG = "CheckUpdate";
    /**
     * HAS_*, UPDATE_CONNECTION_FAILURE and HAS_NEW_* are the codes handed to
     * UpdateCallback.onUpdate (0, 1, 7, 8, 9, 11). CHECK_* and DOWNLOAD_* are internal return
     * values and can share numbers with them; for example, CHECK_RESULT_NO_NEW and
     * UPDATE_CONNECTION_FAILURE are both 1.
     */
    private static final int HAS_NO_NEW_VERSION = 0;
    private static final int HAS_NEW_VERSION_DOWNLOAD_FAILURE = 7;
    // 升级监听
    private UpdateCallback updateCallback = null;
    private static CheckUpdate instance = null;
    /**
     * Static and set by the constructor. All file and preference access goes through it, so
     * getInstance must run before any other method.
     */
    private static Context mcontext = null;
    /**
     * Set to 1 by a user check so that reportCheckResult reports. At 0 nothing is reported, and
     * reportDownloadResult resets it.
     */
    private static int checkFlag = 0;
    /**
     * Set to 1 by downloadApk, which makes a download failure reportable. It returns to 0 after
     * updateAppLater or after any download result, and at 0 failures stay silent.
     */
    private static int downloadFlag = 0;
    /**
     * Busy flag set on the worker thread so that a second check does not start while one is
     * running. inDownload plays the same role for downloads.
     */
    private static boolean inCheck = false;
    private static boolean inDownload = false;
    private boolean interceptFlag = false;

    private static final int CHECK_SERVER_FALSE = -1;
    private static final int CHECK_RESULT_HAS_NEW = 0;
    private static final int CHECK_RESULT_NO_NEW = 1;
    private static final int UPDATE_CONNECTION_FAILURE = 1;
    private static final int HAS_NEW_TO_UPDATE = 9;
    private static final int HAS_NEW_MSG_APK_DOWNLOAD_SUCCESS = 11;
    private static final int DOWNLOAD_RESULD_FALSE = -1;
    private static final int DOWNLOAD_RESULD_SUCCESS = 0;
    private static final int DOWNLOAD_RESULD_HAD_DOWNLOADED = 1;
    private static final int HAS_NEW_VERSION_MD5_FAILURE = 8;

    private static final int CHECK_RESULT_HAS_REMIND_VERSION = 2;

    private static final String PREF_NAME = "UpdateCheck";
    private static final String KEY_HAS_NEW = "hasNew";
    private static final String KEY_VERSION = "apkVersion";
    private static final String KEY_FILEPATH = "filePath";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_FILE_HASH = "fileHash";
    private static final String KEY_UPDATE_TYPE = "updateType";
    private static final String KEY_NO_REMIND_VER = "noRemindVersion";
    private static final String KEY_NO_REMIND = "noRemind";

    /**
     * Ranges from 0 to 95 while bytes arrive. It becomes 96 when exactly Content-Length bytes are
     * read, 97 once the streams are closed and 100 when the hash matches.
     */
    private int downloadPercent = 0;
    private static boolean isCheckStart = true;

    private CheckUpdate(Context context, UserInfo userInfo) {
        mcontext = context;
        if (userInfo != null) {
            // OtaInfo is static, so these values are shared with every other reader and feed the
            // check URL.
            OtaInfo.setApkVersion_client(userInfo.getVersionName());
            OtaInfo.setApkSeries(userInfo.getSerialNum());
        }
        OtaInfo.setMacaddress(NetWorkUtil.getMacAddress(mcontext));
    }

    /**
     * Creates the instance lazily. The context and userInfo are used only on the first call; later
     * arguments are ignored.
     */
    public static CheckUpdate getInstance(Context context, UserInfo userInfo) {
        if (null == instance) {
            instance = new CheckUpdate(context, userInfo);
        }
        return instance;
    }

    public static void stopTimer() {
    }

    /**
     * 设置回调
     */
    public void setUpDateCallback(UpdateCallback ucb) {
        updateCallback = ucb;
    }

    public String getVersionInServer() {
        return OtaInfo.getApkVersion_server();
    }

    public String getVersion() {
        return OtaInfo.getApkVersion_server();
    }

    public String getUpdateDescription() {
        return OtaInfo.getApkNewContent();
    }

    public int getDownloadProgress() {
        return this.downloadPercent;
    }

    /**
     * Installs only after isMD5OK confirms that the saved file matches the server hash; otherwise
     * the UI gets code 8.
     */
    public void installApk() {
        Log.i(TAG, "start install");
        if (isMD5OK()) {

            // 清除版本信息
            SharedPreferences share = mcontext.getSharedPreferences("UpdateCheck", Context.MODE_PRIVATE);
            // Cleared before the installer starts, so preferences no longer mark a pending
            // version.
            share.edit().putBoolean(KEY_HAS_NEW, false).commit();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the activity is started from a Context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File apkfile = new File(mcontext.getFilesDir() + "/ZenrevoUpdate.apk");
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            mcontext.startActivity(intent);
        } else {
            reportUpdateCallback(HAS_NEW_VERSION_MD5_FAILURE);
            Log.i(TAG, "HAS_NEW_VERSION_MD5_FAILURE");
        }

    }

    /**
     * downloadFlag is set even when a download is already running, so the failure of that running
     * download will also be reported.
     */
    public void downloadApk() {
        downloadFlag = 1;
        if (!inDownload) {
            inDownload = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DownloadServerVersion();

                    inDownload = false;
                }
            }).start();
        }
    }

    public void updateAppLater() {
        // Only silences a later download-failure report; a download already running continues.
        downloadFlag = 0;
    }

    public void check() {
        checkByUser();
    }

    /**
     * The check result is reported because checkFlag is 1. The download that follows does not set
     * downloadFlag, so a success reports code 11, but a failure stays silent unless downloadApk
     * was also called.
     */
    private void checkByUser() {
        checkFlag = 1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!inCheck) {
                    inCheck = true;

                    int stateFlag = CheckServerNewVersion();
                    // 有新版本，进行下载
                    if ((stateFlag == CHECK_RESULT_HAS_NEW || stateFlag == CHECK_RESULT_HAS_REMIND_VERSION) && !inDownload) {
                        inDownload = true;
                        DownloadServerVersion();
                        inDownload = false;
                    }

                } else {
                    // A second check while one is running reports code 9 only if a download is
                    // also in progress; otherwise it ends silently.
                    if (inDownload) {
                        reportUpdateCallback(HAS_NEW_TO_UPDATE);
                    }
                }
                inCheck = false;
            }
        }).start();
    }

    // 上报升级的结果通报
    private void reportUpdateCallback(int msg) {
        Log.d(TAG, "report ui a msg & id is " + msg);
        if (updateCallback != null) {
            updateCallback.onUpdate(msg);
        } else {
            Log.w(TAG, "callback is null , report msg false");
        }
    }

    private void checkStart() {
        checkFlag = 0;
        isCheckStart = false;
        SharedPreferences share = mcontext.getSharedPreferences("UpdateCheck", Context.MODE_PRIVATE);
        OtaInfo.setApkVersion_server(share.getString(KEY_VERSION, ""));
        OtaInfo.setApkPath(share.getString(KEY_FILEPATH, ""));
        OtaInfo.setApkNewContent(share.getString(KEY_DESCRIPTION, ""));
        OtaInfo.setUpdateType(share.getInt(KEY_UPDATE_TYPE, 0));
        OtaInfo.setFileHash(share.getString(KEY_FILE_HASH, ""));
    }

    /**
     * 不再提醒
     */
    public void updateAppNoRemind() {
        // Saves the currently known server version. CheckServerNewVersion later returns
        // CHECK_RESULT_HAS_REMIND_VERSION when the server offers exactly this version string.
        SharedPreferences share = mcontext.getSharedPreferences("UpdateCheck", Context.MODE_PRIVATE);
        share.edit().putBoolean(KEY_NO_REMIND, true).putString(KEY_NO_REMIND_VER, OtaInfo.getApkVersion_server()).commit();
    }

    private void reportCheckResult(int code) {
        Log.i(TAG, "check version result : " + code);
        // Nothing is reported while checkFlag is 0, that is, when no check() requested reporting.
        if (checkFlag != 0) {
            // Maps check results to callback codes: -1 becomes 1 (connection failure), 1 becomes 0
            // (no new version), and 0 or 2 become 9 (new version available).
            switch (code) {
                case CHECK_SERVER_FALSE: // 服务器异常
                    reportUpdateCallback(UPDATE_CONNECTION_FAILURE);
                    break;
                case CHECK_RESULT_NO_NEW: // 没有新版本
                    reportUpdateCallback(HAS_NO_NEW_VERSION);
                    break;
                case CHECK_RESULT_HAS_NEW: // 有新版本
                case CHECK_RESULT_HAS_REMIND_VERSION: // 检测到这版本提醒过了
                    reportUpdateCallback(HAS_NEW_TO_UPDATE);
                    break;
                default:
                    break;
            }
        }

    }

    private void reportDownloadResult(int Code) {
        Log.i(TAG, "download  result : " + Code);
        switch (Code) {
            case DOWNLOAD_RESULD_FALSE:// 下载失败

                // A failure is reported only after downloadApk. Both success results, fresh and
                // already downloaded, always map to code 11.
                if (downloadFlag == 1) {
                    reportUpdateCallback(HAS_NEW_VERSION_DOWNLOAD_FAILURE);
                }
                break;
            case DOWNLOAD_RESULD_SUCCESS: // 下载成功
                reportUpdateCallback(HAS_NEW_MSG_APK_DOWNLOAD_SUCCESS);
                break;
            case DOWNLOAD_RESULD_HAD_DOWNLOADED:// 已经下载过
                reportUpdateCallback(HAS_NEW_MSG_APK_DOWNLOAD_SUCCESS);
                break;
            default:
                break;

        }
        // Every download result ends the reporting cycle, so a later check has to set checkFlag
        // again.
        checkFlag = 0;
        downloadFlag = 0;
    }

    private String getCheckServerNerVersionUrl() {

        // Config.getOTA_API() must already end in a query separator, because "version=" is
        // appended directly. Only the three Product* values are URL-encoded, using the platform
        // default charset of the one-argument URLEncoder.encode.
        return Config.getOTA_API() + "version=" + OtaInfo.getApkVersion_client() + "&mac=" + OtaInfo.getMacaddress() + "&series="
                + "ZENREVO_MOBILE_APP" + "&ProductModel=" + URLEncoder.encode(ProductInfo.getProductModel()) + "&ProductSerial="
                + URLEncoder.encode(ProductInfo.getProductSerial()) + "&ProductVersion="
                + URLEncoder.encode(ProductInfo.getProductVersion()) + "&WifiMac=" + NetWorkUtil.getWifiMac(mcontext);
    }

    // 查询新版本
    private int CheckServerNewVersion() {

        // The literals 0, 1 and -1 in this method are CHECK_RESULT_HAS_NEW, CHECK_RESULT_NO_NEW
        // and CHECK_SERVER_FALSE.
        int retValue = 0;

        String httpUrl = getCheckServerNerVersionUrl();
        Log.i(TAG, httpUrl);
        HttpGet httpGet = new HttpGet(httpUrl);
        HttpResponse response;
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        // Only the connect timeout is set here, to 3 seconds; no read timeout is set in this
        // method.
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        try {
            response = httpClient.execute(httpGet);
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
            for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                builder.append(s);
            }
            JSONObject jResult = new JSONObject(builder.toString());
            // If isUpdate is missing, whatever value OtaInfo kept from an earlier check decides
            // the branch below.
            if (jResult.has("isUpdate")) {
                OtaInfo.setIsUpdate(Integer.parseInt(jResult.getString("isUpdate").trim()));
            }
            // Only isUpdate == 1 means a new version. Keys missing from the reply leave their
            // earlier OtaInfo values in place.
            if (OtaInfo.getIsUpdate() == 1) {
                if (jResult.has("apkVersion")) {
                    OtaInfo.setApkVersion_server(jResult.getString("apkVersion").trim());
                }
                if (jResult.has("filePath")) {
                    OtaInfo.setApkPath(jResult.getString("filePath"));
                }
                if (jResult.has("description")) {
                    OtaInfo.setApkNewContent(jResult.getString("description"));
                }
                if (jResult.has("updateType")) {
                    OtaInfo.setUpdateType(Integer.parseInt(jResult.getString("updateType").trim()));
                }
                if (jResult.has("fileHash")) {
                    // Lowercased when stored; isMD5OK compares without regard to case in any
                    // event.
                    OtaInfo.setFileHash(jResult.getString("fileHash").toLowerCase());
                }

                retValue = 0;

            } else {
                if (jResult.has("description")) {
                    OtaInfo.setApkNewContent(jResult.getString("description"));
                }

                retValue = 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            retValue = -1;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            retValue = -1;
        } catch (IOException e) {
            e.printStackTrace();
            retValue = -1;
        }

        // Runs for every outcome, but preferences are written only for a new version that the user
        // has not muted.
        SharedPreferences share = mcontext.getSharedPreferences("UpdateCheck", Context.MODE_PRIVATE);
        if (retValue == 0) {
            // 判断该版本是否为点击不再提醒的版本
            String remindedVersion = share.getString(KEY_NO_REMIND_VER, "");
            // This is an exact string match: a server "2.1.0" against a saved "2.1.0" counts as
            // muted, but "2.1.1" does not.
            boolean isHasReminded = OtaInfo.getApkVersion_server().equals(remindedVersion);
            if (!isHasReminded) {
                SharedPreferences.Editor edit = share.edit();
                edit.putBoolean(KEY_HAS_NEW, true);
                edit.putString(KEY_VERSION, OtaInfo.getApkVersion_server());
                edit.putString(KEY_FILEPATH, OtaInfo.getApkPath());
                edit.putString(KEY_DESCRIPTION, OtaInfo.getApkNewContent());
                edit.putInt(KEY_UPDATE_TYPE, OtaInfo.getUpdateType());
                edit.putString(KEY_FILE_HASH, OtaInfo.getFileHash());
                edit.commit();
            } else {
                retValue = CHECK_RESULT_HAS_REMIND_VERSION;// 开启了不在提醒
            }

        }

        // Reported before returning, so the UI hears the check result before checkByUser starts
        // the download.
        reportCheckResult(retValue);

        return retValue;
    }

    // 下载最新版本
    private int DownloadServerVersion() {
        int retValue = 0;// 有新版本
        downloadPercent = 0;

        // A file already on disk with the expected hash is reused: progress jumps to 100 and code
        // 11 is reported without any network access.
        if (isMD5OK()) {
            // 当前以下载
            downloadPercent = 100;
            reportDownloadResult(DOWNLOAD_RESULD_HAD_DOWNLOADED);
            return DOWNLOAD_RESULD_HAD_DOWNLOADED;
        }

        InputStream inputstream = null;
        FileOutputStream fos = null;
        int numread = 0;

        File apkfile = new File(mcontext.getFilesDir() + "/ZenrevoUpdate.apk");
        if (apkfile.exists()) {
            apkfile.delete(); // 删除上次升级时可能遗留的升级包
        }

        String apkUrl = OtaInfo.getApkPath();

        // Only null is rejected here. An empty or malformed path makes new URL throw; the catch
        // below absorbs that, and the hash check then reports the failure.
        if (null == apkUrl) {
            Log.e(TAG, "GET  apk url: is null");
            reportDownloadResult(DOWNLOAD_RESULD_FALSE);
            return DOWNLOAD_RESULD_FALSE;
        } else {
            Log.i(TAG, "apk url:" + apkUrl);
        }

        /** 初始化新的下载 */
        try {
            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            // getContentLength returns -1 when the server sends no length. The loop then never
            // computes a percentage and reads to the end of the stream with progress left at 0.
            int serverLen = conn.getContentLength();

            Log.i(TAG, "server len:" + serverLen);

            inputstream = conn.getInputStream();

            fos = mcontext.openFileOutput("ZenrevoUpdate.apk", Context.MODE_WORLD_READABLE);

            int BufferLength = 1536; // 缓冲区大小1.5k
            int cur_index = 0;

            byte[] buffer = new byte[BufferLength];
            do {
                numread = inputstream.read(buffer);
                if (numread < 0) {
                    break;
                }
                fos.write(buffer, 0, numread);
                fos.flush();
                cur_index += numread;

                // Stops as soon as exactly the announced length has been read, without waiting for
                // the end of the stream.
                if (cur_index == serverLen) {
                    downloadPercent = 96;
                    Log.i(TAG, "download finish");
                    break;
                }

                if (cur_index < serverLen) {
                    // Long arithmetic keeps cur_index * 95 from overflowing an int for files over
                    // about 22 MB. For example, 4800 of 10000 bytes gives 4800*95/10000 = 45. The
                    // value is capped at 95 so the later steps 96, 97 and 100 stay distinct.
                    downloadPercent = (int) (cur_index * 95L / serverLen);
                    if (downloadPercent >= 95) {
                        downloadPercent = 95;
                    }
                } else if (serverLen > 0) {
                    Log.i(TAG, "length error.");
                    break;
                }

                if (interceptFlag) {
                    break;
                }
            } while (true);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

                if (inputstream != null) {
                    inputstream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            downloadPercent = 97;
        }

        // A truncated or interrupted file fails this check and yields code 7, but only while
        // downloadFlag is 1.
        if (isMD5OK()) {
            retValue = DOWNLOAD_RESULD_SUCCESS;
            reportDownloadResult(DOWNLOAD_RESULD_SUCCESS);
            downloadPercent = 100;
        } else {
            retValue = DOWNLOAD_RESULD_FALSE;
            reportDownloadResult(DOWNLOAD_RESULD_FALSE);
            downloadPercent = 97;
        }

        return retValue;
    }

    /** 校验下载获得的升级文件是否正确 */
    private boolean isMD5OK() {
        // Returns false when the file is missing, when reading it throws IOException, or when its
        // MD5 differs from OtaInfo's fileHash. The case of the hex digits is ignored.
        boolean isMD5OK = false;

        File apkfile = new File(mcontext.getFilesDir() + "/ZenrevoUpdate.apk");
        if (!apkfile.exists()) {
            isMD5OK = false;
            Log.d(TAG, "HAS_NEW_VERSION_MD5_FAILURE : FILE IS NOT EXIT");
        } else {
            try {
                String apkMD5 = Md5Util.hashFile(apkfile);
                if (apkMD5.equalsIgnoreCase(OtaInfo.getFileHash())) {
                    isMD5OK = true;
                } else {
                    Log.d(TAG, "file length" + apkMD5.length());
                    Log.d(TAG, "apk pash is " + apkfile.getPath());
                    Log.d(TAG, "apk MD5 in server is  " + OtaInfo.getFileHash());
                    Log.d(TAG, "apk downloaded md5 is   " + apkMD5);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isMD5OK;
    }
}
