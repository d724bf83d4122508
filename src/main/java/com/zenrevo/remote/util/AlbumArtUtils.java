/*
 * Two lookups of album art through the ContentResolver. One decodes the image from the album-art
 * content uri; the other reads the file path stored in the albums table. Both return null on any
 * miss instead of throwing.
 */
package com.zenrevo.remote.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Album art of songs in the MediaStore, looked up by album id.
 */
public final class AlbumArtUtils {

    /**
     * Base uri; the album id is appended, e.g. id 42 gives .../albumart/42.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    private AlbumArtUtils() {}

    /**
     * The album's cover, or null when the album has none. songId is not needed for the lookup;
     * every caller passes false for the last argument.
     */
    public static Bitmap getAlbumBitmap(Context context, long songId, long albumId, boolean allowDefault) {
        // A negative id is rejected before any query is made.
        if (albumId < 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(ContentUris.withAppendedId(ALBUM_ART_URI, albumId));
            // decodeStream also returns null when the data is not an image.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // Closed in finally whether the decode succeeded or failed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The file path of the album's cover, or null when the album has none.
     */
    public static String getAlbumBitmap(Context context, long songId, long albumId) {
        // Queries the single album row for its ALBUM_ART column.
        Cursor cursor = context.getContentResolver().query(
                ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId),
                new String[]{MediaStore.Audio.Albums.ALBUM_ART}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // null when no row matches; the column itself may also hold null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
