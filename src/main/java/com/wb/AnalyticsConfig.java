/*
 * Holds SDK-wide settings in one lazily created instance and drives the startup sequence. init2
 * reads the app key and package info, then fetchEnv asks a fixed endpoint whether this is the test
 * environment, retrying up to MAX_RETRIES times. Either outcome loads the stored url lists and
 * starts UpdateSettingManager. Its success saves new lists and calls startConfigFetch, which
 * reloads them and probes the log urls on a background thread. The probe callbacks set
 * mLogUploadUrl to the first reachable url; until then the getters fall back to built-in defaults
 * chosen by mIsTestEnvironment.
 */
package com.wb;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.wb.http.HttpClient;
import com.wb.http.callback.StringCallback;
import com.wb.util.IdEncoder;
import com.wb.util.MiscUtils;
import com.wb.util.NetWorkUtil;
import com.wb.util.SDCardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Configuration of the whole SDK: log and config server urls, secret key,
 * encrypt flag, app key and log counter.
 */
public class AnalyticsConfig {
    private final String TAG = "WBAnalyticsConfig";

    private static AnalyticsConfig mInstance;

    private int mVersionCode;
    private String mPackageName;

    private Context mContext;
    private final String APP_KEY_META = "WBI_APPKEY";
    private String mAppKey = "default_app_key";

    private List<String> mLogUrlList;
    private String mLogUploadUrl = null;

    private List<String> mConfigUrlList;

    // The selected config url
    private String mConfigUrl = null;

    // Secret key, read from the store.
    private String mSecretKey = null;

    // Encrypt flag, read from the store.
    private String mEncryptFlag = null;

    private String mDeviceId = null;

    /**
     * Only APP log mode increments this in memory, so it starts again at zero in each new process.
     */
    private int mLogCount = 0;

    private Map<String, String> mExtForApp = null;

    // Current version of config object.
    private int mConfVersion = 1;

    // Fetches the server url settings from the config urls
    private static UpdateSettingManager mManager = new UpdateSettingManager();

    // Mark current environment is test environment
    private boolean mIsTestEnvironment = false;

    /**
     * Set while an environment check is in flight; together with mIsConfigDone it decides isReady.
     */
    private boolean mHasCallConfigFetch = false;

    private boolean mIsConfigDone = false;

    private static final int MAX_RETRIES = 3;
    private static final String TEST_ENV_URL = "http://test-config.analytics.example/env";
    private static final String TEST_ENV_VALUE = "test";
    private static final String ENV_KEY = "env";
    private static final String LOG_URL = "http://log.analytics.example/log";
    private static final String CONFIG_URL = "http://config.analytics.example/config";
    private static final String TEST_LOG_URL = "http://test-config.analytics.example/log";
    private static final String TEST_CONFIG_URL = "http://test-config.analytics.example/config";

    private static final String DEFAULT_SECRET_KEY = "12345678";
    private static final String DEFAULT_ENCRYPT = "false";

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AnalyticsConfig getInstance() {
        if (null == mInstance) {
            mInstance = new AnalyticsConfig();
        }

        return mInstance;
    }

    /**
     * Each call resets both flags and draws a new random device id. The environment check starts
     * only when isReady holds and the network is available.
     */
    public void init2(Context context) {
        mHasCallConfigFetch = false;
        mIsConfigDone = false;

        this.mContext = context;
        mDeviceId = IdEncoder.encode(UUID.randomUUID().toString());
        readAppInfo();
        if (isReady() && NetWorkUtil.isNetworkAvailable()) {
            fetchEnv();
        }
    }

    /**
     * Creates the map lazily so callers can add to it directly; setExtras replaces it by
     * reference.
     */
    public Map<String, String> getExtras() {
        if (null == mExtForApp) {
            mExtForApp = new HashMap<String, String>();
        }

        return mExtForApp;
    }

    public void setExtras(Map<String, String> params) {
        this.mExtForApp = params;
    }

    /**
     * The lists are reloaded on the calling thread before the probe thread starts, so the probe
     * sees the newly saved urls.
     */
    public void startConfigFetch() {
        loadConfigFromStore();
        new UrlFetchThread().start();
    }

    class UrlFetchThread extends Thread {

        @Override
        public void run() {
            super.run();

            // Probe the stored log urls in order.
            probeLogUrls();
        }
    }

    /**
     * True only when no environment check is running and none has completed since the last init2.
     */
    public boolean isReady() {
        return !(mIsConfigDone || mHasCallConfigFetch);
    }

    public boolean isConfigDone() {
        return mIsConfigDone;
    }

    // Check the current environment is test environment or not
    public void fetchEnv() {
        mHasCallConfigFetch = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                fetchEnvAttempt(0);
            }
        }).start();
    }

    // load config object from file-store.
    private void loadConfigFromStore() {
        // Both lists are cleared first, so a key missing from the store leaves its list null. The
        // version falls back to 1 when absent, empty or non-numeric, and stays unchanged when the
        // store returns no map.
        mLogUrlList = null;
        mConfigUrlList = null;
        Map<String, String> map = SDCardUtil.readAll();
        if (map != null) {
            String logUrl = map.get(BIDefine.LOG_SERVER_URL);

            if (!MiscUtils.isEmpty(logUrl)) {
                mLogUrlList = parseUrlList(logUrl);
            }

            String configUrl = map.get(BIDefine.CONF_SERVER_URL);
            if (!MiscUtils.isEmpty(configUrl)) {
                mConfigUrlList = parseUrlList(configUrl);
            }

            try {
                String version = map.get(BIDefine.CONF_VERSION);
                if (version != null && !"".equals(version)) {
                    mConfVersion = Integer.parseInt(version);
                } else {
                    mConfVersion = 1;
                }
            } catch (Exception e) {
                mConfVersion = 1;
            }
        }

    }

    private void reserved() {

    }

    public int getConfVersion() {
        return mConfVersion;
    }

    /**
     * Attempts are numbered through the callback. Attempt 0 posts with EnvCallback(1), whose
     * failure calls back with 1, and then with 2. When retryCount reaches 3, no request is sent
     * and the non-test defaults and stored urls are used, so at most three requests go out.
     */
    private void fetchEnvAttempt(final int retryCount) {
        if (retryCount < MAX_RETRIES) {
            HttpClient.post(TEST_ENV_URL, null, new EnvCallback(retryCount + 1));
        } else {
            mIsTestEnvironment = false;
            loadConfigFromStore();
            mManager.fetch();
            mHasCallConfigFetch = false;
            mIsConfigDone = true;
        }
    }

    /**
     * Only the first url is posted here; LogUrlCallback moves on to later ones on error.
     */
    private void probeLogUrls() {
        try {
            if (mLogUrlList != null && mLogUrlList.size() > 0) {
                HttpClient.post(mLogUrlList.get(0), null, new LogUrlCallback(mLogUrlList.size(), 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits on BIDefine.SEPARATOR without trimming, and String.split drops trailing empty pieces:
     * "a,b" and "a,b," both give [a, b].
     */
    private List<String> parseUrlList(String sourceUrlList) {
        List<String> result = null;

        String[] urlArray = sourceUrlList.split(BIDefine.SEPARATOR);

        if (urlArray != null && urlArray.length > 0) {
            result = new ArrayList<String>();

            for (int i = 0; i < urlArray.length; i++) {
                result.add(urlArray[i]);
            }
        }

        return result;
    }

    // Returns the selected log url, or the default one.
    public String getLogUploadUrl() {
        // Once set, either here or by LogUrlCallback, the value is kept, so a later change of
        // mIsTestEnvironment does not switch it.
        if (mLogUploadUrl == null) {
            if (mIsTestEnvironment) {
                mLogUploadUrl = TEST_LOG_URL;
            } else {
                mLogUploadUrl = LOG_URL;
            }
        }

        return mLogUploadUrl;
    }

    public String getDeviceId() {
        if (mDeviceId == null) {
            mDeviceId = IdEncoder.encode(UUID.randomUUID().toString());
        }

        return mDeviceId;
    }

    public int getLogCount() {
        return mLogCount;
    }

    public void incrementLogCount() {
        mLogCount++;
    }

    /**
     * True at counts 0, 10, 20 and so on, including before any log has been counted.
     */
    public boolean shouldFlush() {
        return (mLogCount % 10 == 0);
    }

    /**
     * Appends the default config url for the current environment after any stored urls, so
     * UpdateSettingManager tries the stored ones first. The returned list is the field itself and
     * is never null.
     */
    public List<String> getConfUrls() {
        List<String> urls = null;
        Log.d(TAG, "mIsTestEnvironment = " + mIsTestEnvironment);
        if (null == mConfigUrlList) {
            mConfigUrlList = new ArrayList<String>();
        }

        if (mIsTestEnvironment) {
            mConfigUrlList.add(TEST_CONFIG_URL);
        } else {
            mConfigUrlList.add(CONFIG_URL);
        }
        
        urls = mConfigUrlList;
        return urls;
    }

    // Returns the first stored config url, or the default one.
    public String getConfUrl() {
        // The first stored url takes precedence over any url set by ConfUrlCallback. With no list,
        // the default is used and a one-element list is built around it.
        if (null != mConfigUrlList) {
            mConfigUrl = mConfigUrlList.get(0);
        }

        try {
            if (null == mConfigUrl) {
                // it is not configed yet.
                mConfigUrl = CONFIG_URL;
                mConfigUrlList = new ArrayList<String>();
                mConfigUrlList.add(mConfigUrl);
            }
        } catch (Exception e) {
            mConfigUrl = CONFIG_URL;
        }
        return mConfigUrl;
    }

    /**
     * Rereads the store on every call; a missing value or a read failure yields
     * DEFAULT_SECRET_KEY.
     */
    public String getSecretKey() {
        try {
            mSecretKey = SDCardUtil.readValue(BIDefine.SECRET_KEY);
            if (mSecretKey == null) {
                mSecretKey = DEFAULT_SECRET_KEY;
            }
        } catch (Exception e) {
            mSecretKey = DEFAULT_SECRET_KEY;
        }
        return mSecretKey;
    }

    /**
     * Same lookup as getSecretKey, falling back to DEFAULT_ENCRYPT.
     */
    public String getEncryptFlag() {
        try {
            mEncryptFlag = SDCardUtil.readValue(BIDefine.ENCRYPT);
            if (mEncryptFlag == null) {
                mEncryptFlag = DEFAULT_ENCRYPT;
            }
        } catch (Exception e) {
            mEncryptFlag = DEFAULT_ENCRYPT;
        }
        return mEncryptFlag;
    }

    public String getSdkVersion() {
        return "1.0.0";
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * The WBI_APPKEY meta-data entry overrides the default app key when present. If the package
     * lookup throws, the defaults stay and mPackageName remains null.
     */
    private void readAppInfo() {
        Log.i(TAG, "WBAnalyticsConfig init()");
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != info.metaData) {
                mAppKey = info.metaData.getString(APP_KEY_META, mAppKey);
            }

            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (null != packageInfo) {
                mVersionCode = packageInfo.versionCode;
                mPackageName = packageInfo.packageName;
            }

            Log.i(TAG, "msg: " + mAppKey);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
    }

    /**
     * Example: package com.example.app with key k1 gives com_example_appk1.txt, or
     * com_example_appk1test.txt in the test environment.
     */
    public String getLogFileName() {
        String strPackage = mPackageName.replace(".", "_");
        strPackage += mAppKey;
        if (mIsTestEnvironment) {
            strPackage += "test";
        }

        strPackage += ".txt";

        return strPackage;
    }
    
    /**
     * Keeps its position in mConfigUrlList and the list size at creation; success records that url
     * as mConfigUrl while the index is in range.
     */
    class ConfUrlCallback extends StringCallback {

        private int count;
        private int index;

        public ConfUrlCallback(int maxCount, int i) {
            count = maxCount;
            index = i;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mConfigUrlList && (index + 1 < count)) {
                HttpClient.post(mConfigUrlList.get((index + 1)), null, new LogUrlCallback(
                        mConfigUrlList.size(), index + 1));
            }
        }

        @Override
        public void onSuccess(String response, int id) {
            if (null != mConfigUrlList && index < count) {
                mConfigUrl = mConfigUrlList.get(index);
            }
        }
    }

    /**
     * Walks mLogUrlList one url per request. An error posts to the next index while one remains,
     * and the first success stores its url as mLogUploadUrl. Example with three urls: if index 0
     * fails and index 1 succeeds, url 1 is used and url 2 is never tried.
     */
    class LogUrlCallback extends StringCallback {

        private int count;
        private int index;

        public LogUrlCallback(int maxCount, int i) {
            count = maxCount;
            index = i;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mLogUrlList && (index + 1 < count)) {
                HttpClient.post(mLogUrlList.get((index + 1)), null, new LogUrlCallback(
                        mLogUrlList.size(), index + 1));
            }
        }

        @Override
        public void onSuccess(String response, int id) {
            if (null != mLogUrlList && index < count) {
                mLogUploadUrl = mLogUrlList.get(index);
            }
        }
    }

    /**
     * retryIndex is the attempt number passed back to fetchEnvAttempt, so errors, parse failures
     * and non-test answers all count toward MAX_RETRIES.
     */
    class EnvCallback extends StringCallback {

        private int retryIndex;

        public EnvCallback(int i) {
            retryIndex = i;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            fetchEnvAttempt(retryIndex);
        }

        @Override
        public void onSuccess(String response, int id) {
            try {

                // Only a JSON body whose env value equals TEST_ENV_VALUE switches to test urls. A
                // body without env throws into the catch and is retried, and an empty body neither
                // retries nor loads settings.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject res = new JSONObject(response);
                    if (TEST_ENV_VALUE.equals(res.getString(ENV_KEY))) {
                        mIsTestEnvironment = true;
                        Log.d(TAG, "The current environment is the test environment.");
                        loadConfigFromStore();
                        mManager.fetch();
                    } else {
                        fetchEnvAttempt(retryIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                fetchEnvAttempt(retryIndex);
            }
            mHasCallConfigFetch = false;
            mIsConfigDone = true;
        }
    }

}
