/*
 * Entry point for logging. log() routes each entry by Strategy: DEFAULT stores it locally,
 * NO_CACHE posts it at once and drops it when offline or on failure, and UPLOAD_NOW posts it at
 * once and stores it when offline or on failure. Stored rows are uploaded on a background thread,
 * started every five minutes by a Timer and whenever the table holds ten or more rows. Each pass
 * sends up to ten rows per distinct url and deletes their ids only when the server body reports
 * status 200. init must run first, because it starts the timer and initializes LogDbManager and
 * NetWorkUtil.
 */
package com.wb.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wb.AnalyticsConfig;
import com.wb.http.HttpClient;
import com.wb.http.callback.StringCallback;
import com.wb.util.NetWorkUtil;

import okhttp3.Call;

public class LogManager {
	private static final String TAG = "BILogManager";
	private static LogManager instance = null;
	public static synchronized LogManager getInstance() {
		if (instance == null)
			instance = new LogManager();
		return instance;
	}

	
	/**
	 * 1000 * 60 * 5 = 300000 ms, five minutes.
	 */
	private static final int UPLOAD_INTERVAL = 1000 * 60 * 5;
	/**
	 * Serves both as the row count that triggers an upload and as the batch size per url.
	 */
	private static final int MAX_LOG_COUNT = 10;
	
	private Context context;
	private Timer timer;
	private boolean uploading = false;
	
	public void init(Context context) {
		this.context = context;
		timer = new Timer();
		// The first run comes one interval after init, then one every interval.
		timer.schedule(new UploadTimerTask(), UPLOAD_INTERVAL, UPLOAD_INTERVAL);
		LogDbManager.getInstance().init(context);
		NetWorkUtil.setContext(context);
	}
	
	public void log(String logUrl, Strategy strategy, String log) {
		Log.i(TAG, "logUrl : " + logUrl + " strategy : " + strategy + " log : " + log);
		// Entries without a url or strategy, or with an empty log, are rejected before anything is
		// stored or sent.
		if (logUrl == null || strategy == null || TextUtils.isEmpty(log)) {
			Log.e(TAG, "logUrl , strategy , log must not be null !");
			return;
		}
		
		switch (strategy) {
		case DEFAULT:
			saveLocal(logUrl, strategy.getStrategyId(), log);
			break;
		case NO_CACHE:
			if(NetWorkUtil.isNetworkAvailable())
				sendLogNow(logUrl, strategy, log);
			break;
		case UPLOAD_NOW:
			if(NetWorkUtil.isNetworkAvailable())
				sendLogNow(logUrl, strategy, log);
			else
				saveLocal(logUrl, strategy.getStrategyId(), log);
			break;
		}
	}
	
	public void triggerUpload() {
		// The flag is checked before starting a thread and cleared when uploadAllLogs returns or
		// when an upload succeeds.
		if (!uploading) {
			if(NetWorkUtil.isNetworkAvailable()) {
				uploading = true;
				new Thread(new Runnable(){
					public void run() {
						uploadAllLogs();
						uploading = false;
					}
				}).start();
			}
		}
	}
	
	private void saveLocal(String logUrl, int strategy, String log) {
		Log.d(TAG, "save log-----logUrl : " + logUrl + " strategy : " + strategy + " log : " + log);
		LogDbManager.getInstance().saveLog(logUrl, strategy, log);
		// Checked after every save, so the save that brings the table to ten rows starts an
		// upload.
		checkLogCount();
	}
	
	private void checkLogCount() {
		int count = LogDbManager.getInstance().getLogCount();
		if (count >= MAX_LOG_COUNT) {
			Log.d(TAG, "count : " + count);
			triggerUpload();
		}
	}
	
	private void uploadAllLogs() {
		List<String> logUrlList = LogDbManager.getInstance().getLogUrls();
		for (String logUrl : logUrlList) {
			try {
				JSONArray logArray = new JSONArray();
				List<LogInfo> biloglist = LogDbManager.getInstance().getLogsByUrl(logUrl);
				int count = biloglist.size();
				Log.d(TAG, "size:" + count);
				
				// For example 23 stored rows for one url send only the first 10 this pass; the
				// rest wait for a later trigger.
				count = count > MAX_LOG_COUNT ? MAX_LOG_COUNT : count;
				
				String ids = "";
				for (int i = 0; i < count; i++) {
					LogInfo info = biloglist.get(i);
					// A stored log that is not valid JSON can never be sent, so it is removed and
					// the rest of the batch goes on.
					try {
						logArray.put(new JSONObject(info.log));
					} catch (JSONException e) {
						Log.w(TAG, "drop invalid log : " + info.logId);
						LogDbManager.getInstance().deleteLogs(String.valueOf(info.logId));
						continue;
					}
					// Builds a string such as "4,5,6,"; the trailing comma is removed below to
					// give "4,5,6".
					ids += info.logId + ",";
				}
				
				if (ids.length() > 0)
					ids = ids.substring(0, ids.length() - 1);
				
				Log.d(TAG, "postLog:" + logArray.toString() + " _ids : " + ids);
				
				// Called even when every row was dropped as invalid; the empty id list then
				// deletes nothing on success.
				postLogs(logUrl, logArray, ids, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private void postLogs(String url, JSONArray logArray, String ids, Strategy strategy, String log) {
		try {
			// Until configuration is done, only an UPLOAD_NOW entry is kept, by saving it locally;
			// batch uploads pass a null strategy and leave their rows stored for a later pass.
			if (!AnalyticsConfig.getInstance().isConfigDone()) {
				if (Strategy.UPLOAD_NOW == strategy) {
					Log.w(TAG, "isCheching environment save it.");
					saveLocal(url, strategy.getStrategyId(), log);
				}
			} else {
				JSONObject logJson = new JSONObject();
				// logs and baseInfo are stored as JSON strings, so the body looks like
				// {"logs":"[...]","baseInfo":"{...}","logVersion":"01"}.
				logJson.putOpt("logs", logArray.toString());
				logJson.putOpt("baseInfo", LogInfo.buildBaseInfo().toString());
				logJson.putOpt("logVersion", LogInfo.LOG_VERSION);
				Log.d(TAG, "url : " + url + " logJson : " + logJson.toString()  + " ids : " + ids);
				
				// The callback carries the ids to delete on success and the strategy and log for
				// the fallback on error.
				HttpClient.post(url, logJson.toString(), new UploadCallback(url, ids, strategy, log));
			}
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
			e.printStackTrace();
		}
	}
	
	private void sendLogNow(String url, Strategy strategy, String log) {
		try {
			JSONArray array = new JSONArray();
			// The log must parse as a JSON object; otherwise it is neither sent nor stored,
			// whatever the strategy.
			JSONObject json = new JSONObject(log);
			array.put(json);
			postLogs(url, array, null, strategy, log);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	class UploadCallback extends StringCallback {

		private String ids;
        private String url;
		private Strategy strategy;
        private String log;
		
		public UploadCallback(String url, String ids, Strategy strategy, String log) {
			this.ids = ids;
			this.strategy = strategy;
            this.url = url;
            this.log = log;
		}
		
		@Override
		public void onError(Call call, Exception e, int id) {
			// Batch uploads have a null strategy, so on error their rows simply stay stored for
			// the next pass.
			if (Strategy.UPLOAD_NOW == strategy) {
				Log.w(TAG, "uploadNow fail save it :" + e.toString());
				saveLocal(url, strategy.getStrategyId(), log);
			} else if (Strategy.NO_CACHE == strategy) {
				Log.w(TAG, "uploadNow fail do not save it.");
			}
		}
		
		@Override
		public void onSuccess(String response, int id) {
			uploading = false;
			JSONObject resultJson;
			try {
				if (!TextUtils.isEmpty(response)) {
					resultJson = new JSONObject(response);
					int status = resultJson.optInt("status");
					// The status comes from the response body JSON; immediate sends pass null ids,
					// so nothing is deleted for them.
					if (status == 200) {
						LogDbManager.getInstance().deleteLogs(ids);
						Log.d(TAG, "upload success.");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private class UploadTimerTask extends TimerTask
	{
		@Override
		public void run() {
			Log.d(TAG, "UploadTimer");
			triggerUpload();
		}
	}

	/**
	 * Only cancels the timer; init would create a new one.
	 */
	public void stop() {
		if (timer != null)
			timer.cancel();
	}
}
