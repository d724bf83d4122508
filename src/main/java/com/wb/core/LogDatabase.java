/*
 * SQLite helper that owns one table of queued log rows and exposes thin wrappers for insert,
 * query, distinct query, delete, update and raw SQL. Creating the database goes through onUpgrade,
 * which drops and recreates the table, so a version change discards every stored row. Each wrapper
 * opens the database itself through getWritableDatabase or getReadableDatabase, so callers only
 * need a constructed instance.
 */
package com.wb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class LogDatabase extends SQLiteOpenHelper
{
	private static final String DB_NAME = "bi.db";
	private static final int DB_VERSION = 1;

	 public LogDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		 super(context, name, factory, version);
	 }
	 
	 public LogDatabase(Context context) {
		 // Uses the fixed file name and version 1, with the default cursor factory.
		 super(context, DB_NAME, null, DB_VERSION);
	 }



	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Creation is treated as an upgrade from version 0, so creating and upgrading share one
		// path.
		onUpgrade(db, 0, DB_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both version numbers are ignored here; whatever the versions, the table is rebuilt
		// empty.
		createTables(db);
	}
	
	public long insert2(String table, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
		// throwing.
		return db.insert(table, null, values);
	}
	
	public Cursor query2(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
	
	public Cursor queryDistinct(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
		SQLiteDatabase db = getReadableDatabase();
		// Same as query2 but also takes a DISTINCT flag and a LIMIT string; LogDbManager uses it
		// to list each log url once.
		return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public int delete2(String table, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase db = getWritableDatabase();
		// Returns the number of rows removed, which deleteLog compares with 1.
		return db.delete(table, whereClause, whereArgs);
	}

	public int update2(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase db = getWritableDatabase();
		return db.update(table, values, whereClause, whereArgs);
	}

	public void execSql(String sql)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
	}


    private void createTables(SQLiteDatabase db)
    {
        // The drop comes first so that a rebuild on upgrade starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + LogTable.TABLE_NAME);
        db.execSQL("CREATE TABLE " +
        		LogTable.TABLE_NAME + "(" +
        		LogTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                LogTable.COLUMN_LOG_URL + " INTEGER," +
                LogTable.COLUMN_STRATEGY + " INTEGER," +
                LogTable.COLUMN_LOG + " TEXT," +
                LogTable.COLUMN_RESERVE + " TEXT" +
                ");");
    }
	/**
	 * Column names for the log table; _ID comes from BaseColumns.
	 */
	static final class LogTable implements BaseColumns 
	{
		static final String TABLE_NAME = "bilog";
		static final String COLUMN_LOG_URL = "logurl";
		static final String COLUMN_STRATEGY = "strategy";
		static final String COLUMN_LOG = "log";
		static final String COLUMN_RESERVE = "reserve";
		
		static final String[] ALL_COLUMNS = { 
			_ID, COLUMN_LOG_URL, COLUMN_STRATEGY, COLUMN_LOG, COLUMN_LOG, COLUMN_RESERVE 
		};
	}
}
