/*
 * Holds one stored log row as read back by LogDbManager, and builds the baseInfo object sent with
 * every upload from the device id, the app key and any extra key/value pairs held by
 * AnalyticsConfig.
 */
package com.wb.core;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.wb.AnalyticsConfig;

public class LogInfo {
	public static String LOG_VERSION = "01";
	
	public long logId;
	public String logUrl;
	public Strategy strategy;
	public String log;
	public String reserve;
	
	public static JSONObject buildBaseInfo() {
		JSONObject baseInfo = new JSONObject();
		try {
			// putOpt skips the entry when the value is null, so a missing device id or app key
			// leaves that key out.
			baseInfo.putOpt("sessionId", AnalyticsConfig.getInstance().getDeviceId());
			baseInfo.putOpt("appId", AnalyticsConfig.getInstance().getAppKey());

            Map<String, String> map = AnalyticsConfig.getInstance().getExtras();
            if (map != null && map.size() > 0) {
                for (String k : map.keySet()) {
                    String v = map.get(k);
                    // An extra whose key is sessionId or appId replaces the value set above.
                    baseInfo.putOpt(k, v);
                }
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	@Override
	public String toString() {
		return "BILogInfo [mId=" + logId + ", mLogUrl=" + logUrl + ", mStrategy=" + strategy + ", mLog=" + log + ", mReserve=" + reserve + "]";
	}
}
