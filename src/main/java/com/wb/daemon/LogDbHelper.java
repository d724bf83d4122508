/*
 * Opens and creates logcount.db with the single bilog table. The provider shares it through a
 * lazily created singleton.
 */
package com.wb.daemon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    private final Context context;
    private static LogDbHelper instance;
    /**
     * _id autoincrements, logcount is required unique text, and session is optional. The unique
     * constraint is what lets insertOrUpdate turn a duplicate insert into an update.
     */
    public static final String CREATE_TABLE_SQL =
            "create table " + BiConstants.TABLE_NAME + " (" +
                    BiConstants.COLUMN_ID +
                    " integer primary key autoincrement, " +
                    BiConstants.COLUMN_LOG_COUNT + " text not null, " +
                    BiConstants.COLUMN_SESSION + " text, " +
                    "unique(" + BiConstants.COLUMN_LOG_COUNT + "))";
    public static final String DROP_TABLE_SQL = "drop table if exists " + BiConstants.TABLE_NAME;

    private LogDbHelper(Context context) {
        super(context, BiConstants.DB_NAME, null, BiConstants.DB_VERSION);
        this.context = context;
    }

    /**
     * Not synchronized; the context from the first call is the one kept.
     */
    public static LogDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new LogDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade drops and recreates the table, so all stored rows are lost on any version
        // change.
        database.execSQL(DROP_TABLE_SQL);
        onCreate(database);
    }
}
