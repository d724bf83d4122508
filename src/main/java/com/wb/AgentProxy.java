/*
 * Turns an event into a flat string map and hands it to CoreHelper for the configured log mode.
 * init must run before send, because send reads the LogConfig and, in OS mode, uses the content
 * resolver. Each event gets its event id, a running log counter and two timestamps. The counter
 * lives in AnalyticsConfig memory in APP mode and in rows behind BiConstants.ITEM_URI in OS mode.
 */
package com.wb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.wb.BIDefine.LogMode;
import com.wb.core.Strategy;
import com.wb.daemon.BiConstants;

import java.util.HashMap;
import java.util.Map;

public class AgentProxy {
	public static final String TAG = "BIAgentProxy";

	public static final String LOG_COUNT_KEY = "logCount";

	private Context context;

	private ContentResolver resolver = null;

	LogConfig config;

	public void init(LogConfig config, Context context) {
		this.config = config;
		this.context = context;
		resolver = this.context.getContentResolver();
	}

	/**
	 * Adds entries to the caller's map when one is given, and a null actionId is stored as an
	 * empty string. Entries from buildParams are put last, so they replace caller entries with the
	 * same keys.
	 */
	public void send(String actionId, Map<String, String> params, int type,
			Strategy strategy) {

		if (null == params) {
			params = new HashMap<String, String>();
		}

		params.put(BIDefine.EVENT_ID, actionId == null ? "" : actionId);

		params.putAll(buildParams());

		CoreHelper.send(params, strategy, config.getLogMode());
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		
		if(config.getLogMode()==LogMode.APP){
			AnalyticsConfig.getInstance().incrementLogCount();

			params.put(LOG_COUNT_KEY, String.valueOf(AnalyticsConfig
					.getInstance().getLogCount()));
		}else if(config.getLogMode()==LogMode.OS){
			
			int count=0;
			// OS mode keeps the counter in the provider: the newest row's count is read,
			// incremented and written as a new row, then read back. Example: if the last row holds
			// 4, a row with 5 is inserted and 5 is sent. A non-numeric stored count makes
			// Integer.parseInt throw out of send.
			String temp = querySession("logcount");
			
			if(null != temp){
				 count = Integer.parseInt(temp);
			}
			Log.d(TAG, "bef:"+count);
			count++;
			insertSession(String.valueOf(count),"session");
			Log.d(TAG, "aft:"+querySession("logcount"));
			
			params.put(LOG_COUNT_KEY, querySession("logcount"));
		}

		try {
			params.put(BIDefine.HAPPEN_TIME,
					String.valueOf(System.currentTimeMillis()));
			params.put(BIDefine.SYS_UP_TIME,
					String.valueOf(SystemClock.uptimeMillis()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	private void insertSession(String count, String session) {
		ContentValues values = new ContentValues();
		values.put("logcount", count);
		values.put("session", session);
		Uri uri = resolver.insert(BiConstants.ITEM_URI, values);
		String rowId = uri.getPathSegments().get(1);
	}

	// Reads the requested column of the last stored row.
	private String querySession(String action) {
		String value = null;
		String columns[] = new String[3];
		columns[0] = "_id";
		columns[1] = "logcount";
		columns[2]="session";
		// Sorting by _id ascending makes moveToLast land on the most recently inserted row. An
		// empty or null cursor, or an action other than the two column names, yields null.
		Cursor cursor = resolver.query(BiConstants.ITEM_URI,columns, null, null,"_id asc");
		if (null != cursor && cursor.getCount()>0) {
			if(!cursor.moveToLast()){
				cursor.close();
				return value;
			}
				
			int _id = cursor.getInt(cursor
					.getColumnIndex("_id"));
			String logcount = cursor.getString(cursor
						.getColumnIndex("logcount"));
			String session = cursor.getString(cursor
					.getColumnIndex("session"));
			if ("logcount".equals(action)) {
				value = logcount;
			} else if ("session".equals(action)) {
				value = session;
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return value;
	}

	class LogLimit {
		private final int maxCount = 100000;
	}
}
