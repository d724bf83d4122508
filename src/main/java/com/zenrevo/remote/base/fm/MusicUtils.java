/*
 * Both helpers are static and stateless. loadMusicBeans queries the app-wide content resolver for
 * audio rows flagged as music. It copies each row's id, path, title, artist, duration and album id
 * into a new MusicBean, and keeps the provider's order, since no sort order is passed.
 * showOperateFailed shows the shared failure text as a toast.
 */
package com.zenrevo.remote.base.fm;

import android.database.Cursor;
import android.provider.MediaStore;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.bean.MusicBean;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Music helpers: the phone's music list and the failure toast.
 */
public final class MusicUtils {

    private MusicUtils() {
    }

    public static void showOperateFailed() {
        ToastUtils.show(ResourceUtils.getString(R.string.operate_failed));
    }

    /**
     * The music files of the phone's media store; null when the store cannot be read.
     */
    public static List<MusicBean> loadMusicBeans() {
        String[] columns = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID
        };
        // The IS_MUSIC=? selection with argument "1" keeps only rows the store flags as music and
        // leaves out other audio.
        Cursor cursor = RemoteApp.getApp().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.IS_MUSIC + "=?", new String[]{"1"}, null);
        if (cursor == null) {
            return null;
        }
        List<MusicBean> result = new ArrayList<>();
        try {
            // moveToNext starts before the first row, so an empty store gives an empty list. Null
            // comes back only when the query yields no cursor.
            while (cursor.moveToNext()) {
                MusicBean music = new MusicBean();
                music.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                music.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                music.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                music.setActor(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                music.setTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                music.setAlbumId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                result.add(music);
            }
        } finally {
            // The cursor is closed even if a column read throws partway through the rows.
            cursor.close();
        }
        return result;
    }
}
