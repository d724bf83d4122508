/*
 * Reads the phone's media store through the content resolver, and maps one TV audio to a
 * placeholder drawable. Each query owns its cursor and closes it in a finally block, so an
 * exception while reading never leaves the cursor open. getPhotoDirectories only supplies a cursor
 * and leaves the grouping to PhotoDirectoryParser. All methods are static and share no state.
 */
package com.zenrevo.remote.base.fm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.remote.feature.project.media.PhotoDirectoryParser;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Media store queries and the placeholder icon of a TV audio.
 */
public final class MediaStoreUtils {

    private MediaStoreUtils() {
    }

    /**
     * Non-Douban music gets the music placeholder; radio and Douban audio the radio one.
     */
    public static int getMusicIconRes(TVAudioBean audio) {
        // A null source counts as non-Douban. For example, type "music" with a null source gets
        // the music icon, while a null type falls through to the radio icon.
        if ("music".equals(audio.getAudio_type()) && !"douban".equals(audio.getAudio_source())) {
            return R.drawable.music_mini_bar_default;
        }
        return R.drawable.music_play_radio_default_s;
    }

    /**
     * The file path of a content uri, or the uri's own path for a file uri; null when unknown.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file uri already carries its path, so no query is made. Any other scheme goes to the
        // resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row is read. A null cursor or an empty result leaves path null,
                // and getColumnIndexOrThrow throws when the DATA column is absent.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The phone's photos grouped by directory, newest first.
     */
    public static List<PhotoDirectory> getPhotoDirectories(Context context, boolean filterHidden) {
        String[] columns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
        };
        // No selection is given, so every external image row is read, and the rows reach the
        // parser ordered by DATE_ADDED, newest first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // A null cursor yields an empty, mutable list rather than null, unlike
            // MusicUtils.loadMusicBeans.
            return new ArrayList<>();
        }
        try {
            return PhotoDirectoryParser.parse(context, cursor, filterHidden);
        } finally {
            cursor.close();
        }
    }
}
