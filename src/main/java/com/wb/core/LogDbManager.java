/*
 * Singleton data-access layer over LogDatabase for queued log rows: saving a row, listing distinct
 * log urls, reading rows for one url or for all urls, counting rows, and deleting by one id or by
 * an id list. init must run before any other method, since database stays null until then. The
 * read methods turn each row into a LogInfo, map the stored strategy id back with
 * Strategy.idToStrategy and close the cursor in finally. They catch IllegalArgumentException and
 * SQLException, so callers get whatever rows were read before the failure.
 */
package com.wb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogDbManager {
	
	private static final String TAG = "BILogDBManager";
	private static LogDbManager instance = null;
	
	/**
	 * Lazily created; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized LogDbManager getInstance() {
		if (instance == null)
			instance = new LogDbManager();
		return instance;
	}
	
	private LogDatabase database;
	/**
	 * Each call replaces the helper, so it should be called once, from LogManager.init.
	 */
	public void init(Context context) {
		database = new LogDatabase(context);
	}
	
	public long saveLog(String logUrl, int strategy, String log) {
		
		ContentValues values = new ContentValues();
		values.put(LogDatabase.LogTable.COLUMN_LOG_URL, logUrl);
		values.put(LogDatabase.LogTable.COLUMN_STRATEGY, strategy);
		values.put(LogDatabase.LogTable.COLUMN_LOG, log);
		// Stays 0 if insert2 throws, while a failed insert that does not throw yields -1, so
		// callers see 0 or -1 on failure.
		long rowId = 0L;
		try {
			rowId = database.insert2(LogDatabase.LogTable.TABLE_NAME, values);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "saveLog-rowId : " + rowId);
		return rowId;
	}
	
	public List<String> getLogUrls() {
		List<String> urlList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Passes DISTINCT with only the url column, so each url appears once however many rows
			// it has.
			cursor = database.queryDistinct(true, LogDatabase.LogTable.TABLE_NAME, 
					new String[] { LogDatabase.LogTable.COLUMN_LOG_URL },
					null, null, null, null, null, null);
			if (cursor != null) {
				Log.d(TAG, "getLogUrlList-cursorCount : " + cursor.getCount());
				while (cursor.moveToNext()) {
					urlList.add(cursor.getString(cursor.getColumnIndex(LogDatabase.LogTable.COLUMN_LOG_URL)));
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			// ignored; the urls read so far are returned
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return urlList;
	}
	
	public List<LogInfo> getLogsByUrl(String logUrl) {
		List<LogInfo> biloglist = new ArrayList<LogInfo>();
		Cursor cursor = null;
		try {
			// The url is bound through the ? placeholder rather than joined into the SQL text.
			cursor = database.query2(LogDatabase.LogTable.TABLE_NAME, 
					LogDatabase.LogTable.ALL_COLUMNS,
					LogDatabase.LogTable.COLUMN_LOG_URL + "=?", new String[]{logUrl}, 
					null, null, null);
			if (cursor != null) {
				Log.d(TAG, "getBILogListByUrl-cursorCount : " + cursor.getCount());
				while (cursor.moveToNext()) {
					LogInfo info = new LogInfo();
					// getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
					// which the catch below handles.
					info.logId = cursor.getLong(cursor.getColumnIndexOrThrow(LogDatabase.LogTable._ID));
					info.logUrl = cursor.getString(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_LOG_URL));
					// Becomes null when the stored id matches no Strategy value.
					info.strategy = Strategy.idToStrategy(cursor.getInt(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_STRATEGY)));
					info.log = cursor.getString(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_LOG));
					// saveLog never writes reserve, so rows it stores read back with reserve null.
					info.reserve = cursor.getString(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_RESERVE));
					biloglist.add(info);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return biloglist;
	}
	
	public List<LogInfo> getAllLogs() {
		List<LogInfo> biloglist = new ArrayList<LogInfo>();
		Cursor cursor = null;
		try {
			cursor = database.query2(LogDatabase.LogTable.TABLE_NAME, 
					LogDatabase.LogTable.ALL_COLUMNS,
					null, null, 
					null, null, null);
			if (cursor != null) {
				Log.d(TAG, "getBILogList-cursorCount : " + cursor.getCount());
				while (cursor.moveToNext()) {
					LogInfo info = new LogInfo();
					info.logId = cursor.getLong(cursor.getColumnIndexOrThrow(LogDatabase.LogTable._ID));
					info.logUrl = cursor.getString(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_LOG_URL));
					info.strategy = Strategy.idToStrategy(cursor.getInt(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_STRATEGY)));
					info.log = cursor.getString(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_LOG));
					info.reserve = cursor.getString(cursor.getColumnIndexOrThrow(LogDatabase.LogTable.COLUMN_RESERVE));
					biloglist.add(info);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return biloglist;
	}
	
	/**
	 * ids is a comma-separated id list, for example "3,7,9", producing DELETE FROM bilog WHERE _id
	 * IN (3,7,9); null or empty input does nothing.
	 */
	public void deleteLogs(String ids) {
		if (!TextUtils.isEmpty(ids)) {
			String sql = "DELETE FROM " + LogDatabase.LogTable.TABLE_NAME 
					+ " WHERE " + LogDatabase.LogTable._ID + " IN (" + ids + ")";
			Log.d(TAG, "deleteLog-sql : " + sql);
			try {
				database.execSql(sql);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Deletes by bound id and reports true only when exactly one row was removed.
	 */
	public boolean deleteLog(long id) {
		int rowId = 0;
		try {
			rowId = database.delete2(LogDatabase.LogTable.TABLE_NAME, LogDatabase.LogTable._ID + "=?", 
					new String[]{String.valueOf(id)});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "deleteLog-rowId : " + rowId);
        if (rowId == 1) {
            return true;
        }
		return false;
	}

	public int getLogCount() {
		// Counts by loading every id; unlike the other methods, exceptions from the query are not
		// caught here and reach the caller.
		Cursor cursor = database.query2(LogDatabase.LogTable.TABLE_NAME, new String[] { LogDatabase.LogTable._ID }, 
				null, null, null, null, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		Log.d(TAG, "getCount-count : " + count);
		return count;
	}
}
