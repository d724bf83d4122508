/*
 * Lists videos from the device's external media store and forwards play, pause, resume and stop to
 * the shared RemoteController. getVideoList copies the path, display name and duration of each row
 * into a VideoBean. The playback methods keep no state of their own.
 */
package com.zenrevo.remote.base.fm;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.feature.project.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoHelper {
    public static List<VideoBean> getVideoList(){
        // Stays null when the query returns no cursor, which is different from the empty list
        // returned when the query finds no rows.
        List<VideoBean> videoBeans = null;
        Context context = RemoteApp.getApp();
        String [] proj={MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION};
        Cursor cursor=context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, null);
        if (cursor!=null){
            videoBeans = new ArrayList<>();
            // getColumnIndexOrThrow throws if a column is absent. All three are in the projection,
            // so each index is looked up once before the loop.
            int moviePathIndex= cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int movieNameIndex=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int movieTimeIndex=cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()){
                VideoBean videoBean=new VideoBean();
                videoBean.setMoviePath(cursor.getString(moviePathIndex));
                videoBean.setMovieName(cursor.getString(movieNameIndex));
                // Duration is read as an int, the MediaStore value in milliseconds.
                videoBean.setTime(cursor.getInt(movieTimeIndex));
                videoBeans.add(videoBean);
            }
            cursor.close();
        }
        return videoBeans;
    }

    public static void playVideo(String path){
        RemoteController.getInstance().sendCommand(2, path,null);
    }

    public static void resume(){
        RemoteController.getInstance().resumeMedia();
    }

    public static void stop(){
        RemoteController.getInstance().stopMedia();
    }

    public static void pause(){
        RemoteController.getInstance().pauseMedia();
    }
}
