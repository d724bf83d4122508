/*
 * Shared names for the log-count database, its table and columns, the provider authority, the URI
 * match codes, the MIME types and the content URIs. The provider and the database helper both use
 * them, so they agree on one schema and one set of paths.
 */
package com.wb.daemon;

import android.net.Uri;

public class BiConstants {

    public static final String DB_NAME = "logcount.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "bilog";
    public static final String COLUMN_ID = "_id" ;
    public static final String COLUMN_LOG_COUNT = "logcount";
    public static final String COLUMN_SESSION = "session";
    public static final String DEFAULT_SORT_ORDER = COLUMN_ID + " asc";

    public static final String METHOD_GET_ITEM_COUNT = "METHOD_GET_ITEM_COUNT";
    public static final String KEY_ITEM_COUNT = "KEY_ITEM_COUNT";

    public static final String AUTHORITY = "com.wb.data.BiProvider";
    /**
     * Codes the provider's UriMatcher returns for the whole item list, a single item by _id, and a
     * single row by position.
     */
    public static final int URI_ITEM = 1;
    public static final int URI_ITEM_ID = 2;
    public static final int URI_POS_ID = 3;

    public static final String MIME_TYPE_DIR = "vnd.android.cursor.dir/vnd.com.wb.bi";
    public static final String MIME_TYPE_ITEM = "vnd.android.cursor.item/vnd.com.wb.bi";
    public static final Uri ITEM_URI = Uri.parse("content://"+ AUTHORITY + "/item");
    public static final Uri POS_URI = Uri.parse("content://"+ AUTHORITY + "/pos");
}
