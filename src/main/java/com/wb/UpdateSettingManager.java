/*
 * Downloads the server url settings by posting to the config urls one at a time until one answers.
 * An answer with status 200 is flattened into comma-joined url strings and saved through
 * SDCardUtil. The result is then handed back to AnalyticsConfig through startConfigFetch, which
 * reloads the saved lists and probes the log urls. fetch must run first, because it takes the url
 * list that later requests index into.
 */
package com.wb;

import android.util.Log;

import com.wb.http.HttpClient;
import com.wb.http.callback.StringCallback;
import com.wb.util.SDCardUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the server url settings from the config urls.
 */
public class UpdateSettingManager {
    private static final String TAG = "UpdateSettingManager";

    // The config urls to request in order
    private List<String> mSettingUrlList;

    /**
     * Start config updating
     */
    public void fetch() {
        // getConfUrls never returns null and always ends with the default url for the current
        // environment, so the chain has at least one url to try.
        mSettingUrlList = AnalyticsConfig.getInstance().getConfUrls();
        Log.d(TAG, "mSettingUrlList.size = " + mSettingUrlList.size());
        requestSettings(0);
    }

    // Traverse all the url to get config info.
    private void requestSettings(int i) {
        // Each request body carries the app key, SDK version and the currently stored config
        // version; an index past the end of the list ends the chain silently.
        try {
            if (mSettingUrlList != null && i < mSettingUrlList.size()) {
                JSONObject json = new JSONObject();
                json.put(BIDefine.APP_ID, AnalyticsConfig.getInstance().getAppKey());
                json.put("sdkVersion", AnalyticsConfig.getInstance().getSdkVersion());
                json.put(BIDefine.CONF_VERSION, AnalyticsConfig.getInstance().getConfVersion());

                HttpClient.post(mSettingUrlList.get(i), json.toString(), new SettingCallback(i));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class SettingCallback extends StringCallback {

        private int index;

        public SettingCallback(int i) {
            index = i;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.i(TAG, "request fail :" + e.toString());
            // A failed request moves on to the next url, so the chain stops only after the last
            // url fails.
            requestSettings(index + 1);
        }

        @Override
        public void onSuccess(String response, int id) {
            try {
                Log.i(TAG, "request success :" + response + "------" + id);

                JSONObject json = new JSONObject(response);
                int status = json.optInt(BIDefine.STATUS);
                // Any other status, including a missing one read as 0, stops here without trying
                // further urls or saving anything.
                if (status == 200) {// Correct
                    Map<String, String> map = new HashMap<String, String>();
                    StringBuilder confServerUrl = new StringBuilder();
                    StringBuilder logServerUrl = new StringBuilder();
                    JSONArray confServerUrls = json.optJSONArray(BIDefine.CONF_SERVER_URL);
                    JSONArray logServerUrls = json.optJSONArray(BIDefine.LOG_SERVER_URL);
                    // A missing version is stored as 1.
                    int confVersion = json.optInt(BIDefine.CONF_VERSION,1);
                    // Entries are joined with a trailing separator that is then removed, so [a, b]
                    // becomes "a,b," and then "a,b". A missing array leaves an empty string in the
                    // saved map.
                    if (null != confServerUrls) {
                        for (int i = 0; i < confServerUrls.length(); i++) {
                            confServerUrl.append(confServerUrls.getString(i));
                            confServerUrl.append(BIDefine.SEPARATOR);
                        }

                        if (confServerUrl.length() > 1) {
                            confServerUrl.delete(confServerUrl.length() - 1, confServerUrl.length());
                        }
                    }

                    if (null != logServerUrls) {
                        for (int i = 0; i < logServerUrls.length(); i++) {
                            logServerUrl.append(logServerUrls.get(i));
                            logServerUrl.append(BIDefine.SEPARATOR);
                        }

                        if (logServerUrl.length() > 1) {
                            logServerUrl.delete(logServerUrl.length() - 1, logServerUrl.length());
                        }
                    }

                    Log.i(TAG, "logServerUrl:" + logServerUrl.toString() + ",confserverurl:"
                            + confServerUrl.toString() + ",confversion:" + String.valueOf(confVersion));
                    map.put(BIDefine.LOG_SERVER_URL, logServerUrl.toString());
                    map.put(BIDefine.CONF_SERVER_URL, confServerUrl.toString());
                    map.put(BIDefine.CONF_VERSION, String.valueOf(confVersion));

                    // Save the url to file.
                    SDCardUtil.saveMap(map);

                    // Tell AnalyticsConfig while finishing this update. It
                    // cause to read the URLs from file.
                    AnalyticsConfig.getInstance().startConfigFetch();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
