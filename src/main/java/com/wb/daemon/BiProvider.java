/*
 * Exposes the bilog table through a content provider and routes each call by URI match code: item
 * is the whole table, item/# is one row by _id, and pos/# is the row at a zero-based position in
 * _id order. Queries, updates and deletes go straight to SQLite. Inserts go through
 * insertOrUpdate, which falls back to updating the row that has the same unique logcount value.
 * The call method reports the row count in a Bundle. Every method uses the LogDbHelper set in
 * onCreate, so onCreate must run first.
 */
package com.wb.daemon;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class BiProvider extends ContentProvider {

    public static final String TAG = "BiProvider";

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private LogDbHelper dbHelper = null;

    static {
        uriMatcher.addURI(BiConstants.AUTHORITY, "item", BiConstants.URI_ITEM);
        uriMatcher.addURI(BiConstants.AUTHORITY, "item/#", BiConstants.URI_ITEM_ID);
        uriMatcher.addURI(BiConstants.AUTHORITY, "pos/#", BiConstants.URI_POS_ID);
    }

    @Override
    public boolean onCreate() {

        dbHelper = LogDbHelper.getInstance(getContext());
        Log.d(TAG, "provider create");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        Log.d(TAG, "provider query");
        String limit = null;
        String defaultOrder = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {

            // The limit "N, 1" is SQLite's offset,count form. For example, pos/3 gives "3, 1",
            // which skips three rows and returns the fourth in ascending _id order.
            case BiConstants.URI_POS_ID:
                // Segment 0 is "pos" and segment 1 is the number; the # pattern only matches
                // numeric segments.
                String pos = uri.getPathSegments().get(1);
                builder.setTables(BiConstants.TABLE_NAME);
                defaultOrder = BiConstants.DEFAULT_SORT_ORDER;
                limit = pos + ", 1";
                break;

            case BiConstants.URI_ITEM:
                builder.setTables(BiConstants.TABLE_NAME);
                defaultOrder = BiConstants.DEFAULT_SORT_ORDER;
                break;
            case BiConstants.URI_ITEM_ID:
                String id = uri.getPathSegments().get(1);
                builder.setTables(BiConstants.TABLE_NAME);
                // The query builder ANDs this id condition with any selection the caller passes.
                builder.appendWhere(BiConstants.COLUMN_ID + "=" + id);
                defaultOrder = BiConstants.DEFAULT_SORT_ORDER;
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
        // A non-empty caller sort order wins; otherwise rows come back by ascending _id, and no
        // group-by or having is applied.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs,
                null, null,
                TextUtils.isEmpty(sortOrder) ? defaultOrder : sortOrder, limit);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        Log.d(TAG, "provider update");
        int rowCount = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String _id = null;
        String where = null;
        switch (uriMatcher.match(uri)) {
            // The caller's selection is passed unchanged, so an empty selection updates every row.
            case BiConstants.URI_ITEM:
                rowCount = db.update(BiConstants.TABLE_NAME, values, selection, selectionArgs);
                break;
            case BiConstants.URI_ITEM_ID:
                // The id condition is combined with any caller selection in parentheses. For
                // example, item/5 with "session=?" becomes "_id=5 and (session=?)".
                _id = uri.getPathSegments().get(1);
                where = BiConstants.COLUMN_ID + "=" + _id
                        + (!TextUtils.isEmpty(selection) ? " and (" + selection
                        + ")" : "");
                rowCount = db.update(BiConstants.TABLE_NAME, values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);

        }
        // Returns the number of rows changed; pos/# URIs are not handled here and throw.
        return rowCount;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Log.d(TAG, "provider insert");
        // Only the plain item URI accepts inserts; item/# and pos/# throw
        // IllegalArgumentException.
        if (uriMatcher.match(uri) != BiConstants.URI_ITEM) {
            throw new IllegalArgumentException("Error Uri: " + uri);
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // logcount is passed as the unique column, so a duplicate value updates the existing row
        // instead of adding a new one.
        long rowID = insertOrUpdate(db, uri, BiConstants.TABLE_NAME, values,
                BiConstants.COLUMN_LOG_COUNT);
        if (rowID < 0) {
            throw new SQLiteException("unable to insert " + values + " for "
                    + uri);
        }
        return ContentUris.withAppendedId(uri, rowID);
    }

    @Override
    public String getType(Uri uri) {
        if (uri == null) {
            return null;
        }

        String type = null;
        switch (uriMatcher.match(uri)) {
            case BiConstants.URI_ITEM:
                type = BiConstants.MIME_TYPE_DIR;
                break;
            case BiConstants.URI_ITEM_ID:
            case BiConstants.URI_POS_ID:
                type = BiConstants.MIME_TYPE_ITEM;
                break;
            default:
                throw new IllegalArgumentException("Error Uri : " + uri);

        }
        return type;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        Log.d("ok", "provider delete");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String _id;
        int rowCount = 0;
        String where;
        switch (uriMatcher.match(uri)) {
            case BiConstants.URI_ITEM:
                // With an empty selection, every row in bilog is deleted.
                rowCount = db.delete(BiConstants.TABLE_NAME, selection, selectionArgs);
                break;
            case BiConstants.URI_ITEM_ID:
                _id = uri.getPathSegments().get(1);
                where = BiConstants.COLUMN_ID + "=" + _id
                        + (!TextUtils.isEmpty(selection) ? " and (" + selection
                        + ")" : "");
                rowCount = db.delete(BiConstants.TABLE_NAME, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Error Uri: " + uri);
        }
        return rowCount;

    }

    /**
     * Tries a plain insert first. On a constraint violation it calls this provider's own update
     * with the same item URI, so the URI_ITEM branch runs with the where clause "logcount=?" and
     * the logcount value from contentValues.
     */
    private long insertOrUpdate(SQLiteDatabase db,
                                Uri uri, String table, ContentValues contentValues, String unique) throws SQLException {

        long rowID = 0L;
        try {
            rowID = db.insertOrThrow(table, null, contentValues);
        } catch (SQLiteConstraintException e) {
            int count = update(uri, contentValues, unique + "=?",
                    new String[]{contentValues.getAsString(unique)});

            // If no row matched, the original constraint exception is rethrown to the caller.
            if (count == 0) {
                throw e;
            }
        }
        // After a successful fallback update, rowID is still 0, so insert returns the item URI
        // with /0 appended.
        return rowID;

    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only METHOD_GET_ITEM_COUNT is supported; any other name throws, and a null method throws
        // NullPointerException.
        if (!method.equals(BiConstants.METHOD_GET_ITEM_COUNT)) {
            throw new IllegalArgumentException("Error method call: " + method);
        }
        return getItemCount();
    }

    private Bundle getItemCount() {

        Log.d(TAG, "Provider.getItemCount");
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // count(*) yields one row; the moveToFirst guard leaves count at 0 if that row is absent.
        Cursor cursor = db.rawQuery("select count(*) from " + BiConstants.TABLE_NAME, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        Bundle result = new Bundle();
        result.putInt(BiConstants.KEY_ITEM_COUNT, count);
        cursor.close();
        return result;

    }
}
