/*
 * Routes an event's parameter map, serialized to JSON, to the uploader for its log mode, with the
 * target url built from AnalyticsConfig; a mode other than OS or APP sends nothing.
 */
package com.wb;

import android.util.Log;

import com.wb.BIDefine.LogMode;
import com.wb.core.LogManager;
import com.wb.core.Strategy;
import com.wb.daemon.BiUploadManager;
import com.wb.util.MiscUtils;

import java.util.Map;

public class CoreHelper {

    private static final String TAG = "BICoreHelper";

    public static void send(Map<String, String> params, Strategy strategy,
            LogMode mode) {
        if (mode == LogMode.OS) {
            BiUploadManager.getInstance().uploadLog(getUploadUrl(), strategy,
                    MiscUtils.mapToJson(params));
        } else if (mode == LogMode.APP) {
            LogManager.getInstance().log(getUploadUrl(), strategy,
                    MiscUtils.mapToJson(params));
        }
    }

    /**
     * Appends the app key as a last path segment unless the url is empty or already contains the
     * key. For example, a base ending in /log with key abc becomes /log/abc.
     */
    private static String getUploadUrl() {
        Log.i(TAG,
                "uploadUrl:" + AnalyticsConfig.getInstance().getLogUploadUrl());
        String url = AnalyticsConfig.getInstance().getLogUploadUrl();
        if (url == null
                || "".equals(url)
                || url.contains(AnalyticsConfig.getInstance().getAppKey())) {
            return AnalyticsConfig.getInstance().getLogUploadUrl();
        } else {
            return AnalyticsConfig.getInstance().getLogUploadUrl() + "/"
                    + AnalyticsConfig.getInstance().getAppKey();
        }
    }
}
