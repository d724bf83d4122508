/*
 * Stand-in for the phone's media provider (the device's MediaStore provider, not rebuilt; Robolectric has none):
 * keeps one row per image and video file on external storage in an SQLite table, as the device's provider does,
 * with the columns the app reads (_id, _data, _display_name, title, mime_type, _size, date_added, date_modified,
 * bucket_id, bucket_display_name, duration: an MP4 video's from its header). As on a device, a file written to external storage has its row by the
 * next query (the stand-in scans then); the app's queries, inserts, updates and deletes act on the rows.
 * URIs: content://media/external/{images,video}/media[/id].
 * Registered by the start command (README) and by tests, under the authority "media".
 */
package standin.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {

    private static final String[] TABLES = {"images", "video"};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                    + " _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT, duration INTEGER DEFAULT 0)");
        }
        return true;
    }

    /** Adds a row for each image or video file at or under the path that has none yet (the device's scanner). */
    private void scan(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(child);
            }
            return;
        }
        String mime = mimeType(file.getName());
        if (mime == null || !file.isFile()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("mime_type", mime);
        db.insertWithOnConflict(mime.startsWith("image") ? "images" : "video", null, complete(values),
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The columns the provider fills in itself from the file the row names. */
    private static ContentValues complete(ContentValues values) {
        File file = new File(values.getAsString("_data"));
        String name = file.getName();
        long seconds = file.lastModified() / 1000;
        putIfAbsent(values, "_display_name", name);
        putIfAbsent(values, "title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        putIfAbsent(values, "mime_type", mimeType(name));
        putIfAbsent(values, "_size", file.length());
        putIfAbsent(values, "date_added", seconds);
        putIfAbsent(values, "date_modified", seconds);
        File parent = file.getParentFile();
        putIfAbsent(values, "bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        putIfAbsent(values, "bucket_display_name", parent.getName());
        if (values.getAsString("mime_type").equals("video/mp4")) {
            putIfAbsent(values, "duration", mp4Duration(file));
        }
        return values;
    }

    /** A video's length in ms from its MP4 movie header (mvhd, version 0), as the device's scanner reads it; 0 when none. */
    private static long mp4Duration(File file) {
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            for (int i = 4; i + 28 <= data.length; i++) {
                if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd' && data[i + 4] == 0) {
                    ByteBuffer box = ByteBuffer.wrap(data, i + 16, 8);
                    long timescale = box.getInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : (box.getInt() & 0xffffffffL) * 1000 / timescale;
                }
            }
        } catch (IOException e) {
            // unreadable: no length
        }
        return 0;
    }

    private static void putIfAbsent(ContentValues values, String key, Object value) {
        if (!values.containsKey(key)) {
            values.put(key, value == null ? null : value.toString());
        }
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        String ext = lower.substring(lower.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "ts": return "video/mp2t";
            default: return null;
        }
    }

    /** The table a URI names: content://media/external/images/media[/id] or .../video/media[/id]. */
    private static String table(Uri uri) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        for (String table : TABLES) {
            if (table.equals(kind)) {
                return table;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The selection, narrowed to the row a URI ending in an id names (its id goes first in args). */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        for (int i = 0; i < n; i++) {
            args[i + 1] = selectionArgs[i];
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan(Environment.getExternalStorageDirectory());
        return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, complete(new ContentValues(values)));
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
