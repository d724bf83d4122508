/*
 * Defines the schema of the local device database: table and column names in ConnectedInfoEntry,
 * the CREATE TABLE statement, and an SQLiteOpenHelper that runs it when zenrevo_mobile.db is first
 * created. ConnectedDevHelper reads and writes rows through these names.
 */
package com.zenrevo.remote2.connected;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public final class DbContract {

    private static final String LOG_TAG = "ConnectedDevice";

    private static final String SQL_TEXT_TYPE = " TEXT";
    private static final String SQL_INTEGER_TYPE = " INTEGER";
    private static final String SQL_REAL_TYPE = " REAL";
    private static final String SQL_COMMA_SEP = ",";

    /**
     * Produces connected_info with an INTEGER PRIMARY KEY _id from BaseColumns, a UNIQUE TEXT ip,
     * TEXT name, INTEGER type and protocol, and TEXT cmd; the UNIQUE ip is what lets replace
     * overwrite a saved device.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ConnectedInfoEntry.TABLE_NAME + " (" +
                    ConnectedInfoEntry._ID + SQL_INTEGER_TYPE + " PRIMARY KEY" + SQL_COMMA_SEP +
                    ConnectedInfoEntry.COLUMN_IP + SQL_TEXT_TYPE + " UNIQUE" + SQL_COMMA_SEP +
                    ConnectedInfoEntry.COLUMN_NAME + SQL_TEXT_TYPE + SQL_COMMA_SEP +
                    ConnectedInfoEntry.COLUMN_TYPE + SQL_INTEGER_TYPE + SQL_COMMA_SEP +
                    ConnectedInfoEntry.COLUMN_PROTOCOL + SQL_INTEGER_TYPE + SQL_COMMA_SEP +
                    ConnectedInfoEntry.COLUMN_CMD + SQL_TEXT_TYPE + " " +
                    ")";

    private DbContract() {
    }

    public static class ConnectedInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "connected_info";
        public static final String COLUMN_IP = "ip";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_PROTOCOL = "protocol";
        public static final String COLUMN_CMD = "cmd";
    }

    /**
     * Version 1 of zenrevo_mobile.db holds the single connected_info table.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "zenrevo_mobile.db";
        private Context context;

        public DbOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i(LOG_TAG, "DBOpenHelper database is creating.");
            db.execSQL(SQL_CREATE_ENTRIES);
            this.context = null;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i(LOG_TAG, "DBOpenHelper database is onUpgrading, oldVersion is " + oldVersion + ", and the newVersion is " + newVersion);
        }
    }
}
