/*
 * Connects local videos to the remote device and to the media store. Queries against the external
 * video table go through cursorToVideos, which closes the cursor and builds Video objects with id,
 * path, name and duration. deleteVideo removes the file and its media-store row. The play, pause,
 * stop and seek methods wrap a path relative to HttpService in a VideoResource and send it through
 * RemoteManager's shared instance.
 */
package com.zenrevo.remote2.feature.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.httpservice.HttpService;
import com.zenrevo.remote2.core.model.media.VideoResource;
import com.zenrevo.remote2.feature.project.bean.Video;
import com.zenrevo.remote2.midware.device.FileUtils;
import com.zenrevo.remote2.util.FormatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoHelper {

    private static final String TAG = VideoHelper.class.getSimpleName();

    // get data
    private static final Uri CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * cursorToVideos reads the id, data, display name and duration columns by name, so those must
     * stay in this list; getVideosByBucket filters on the bucket display name column.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    private final static String SORT_ORDER = MediaStore.Video.Media.DATE_ADDED + " DESC";

    public static List<Video> getVideosByBucket(Context context,String bucketName) {
        String bucket = bucketName;
        // Matches the bucket display name exactly, newest first, and returns null when the
        // resolver gives no cursor.
        Cursor cursor = context.getContentResolver()
                .query(CONTENT_URI,
                        PROJECTION,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?",
                        new String[]{bucket}, SORT_ORDER);

        return cursorToVideos(cursor);
    }

    /**
     * 根据路径查找视频
     */
    public static Video findVideoByPath(Context context,String path) {
        String bucket = path;
        // Matches the DATA column exactly and returns the first video, or null when the query
        // fails or finds nothing.
        Cursor cursor = context.getContentResolver()
                .query(CONTENT_URI,
                        PROJECTION,
                        MediaStore.Images.Media.DATA + "=?",
                        new String[]{bucket}, SORT_ORDER);
        List<Video> list= cursorToVideos(cursor);
        return list !=null&& list.size()>0?list.get(0):null;
    }

    /**
     * 数据库里可能还有记录但文件已不存在，所以在此再判断文件存不存在
     */
    public static List<Video> getAllVideos(Context context) {
        // No sort order is given, so the order is whatever the provider returns. Unlike the other
        // queries, the result is never null, only empty.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        null, null, null);
        List<Video> videoList = new ArrayList<Video>();
        List<Video> videos = cursorToVideos(cursor);
        if(videos != null) {

            for(Video video : videos) {
                if(FileUtils.isFileExist(video.getPath())) {
                    videoList.add(video);
                }
            }
        }

        return videoList;
    }

    private static List<Video> cursorToVideos(Cursor cursor) {
        List<Video> videos;
        if (cursor == null) {
            videos = null;
        } else {
            // Column indices are resolved once, before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            int indexId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int indexPath = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int indexName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int indexDuration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            videos = new ArrayList<>();
            while (cursor.moveToNext()) {
                Video video = new Video();
                video.setID(cursor.getInt(indexId));
                video.setPath(cursor.getString(indexPath));
                video.setName(cursor.getString(indexName));
                // Duration is read as an int; MediaStore stores it in milliseconds.
                video.setDuration(cursor.getInt(indexDuration));
                videos.add(video);
            }
            cursor.close();
        }
        return videos;
    }

    /**
     * delete video
     */
    public static boolean deleteVideo(Context context,Video video) {

        // The file is deleted first if present. The media-store row is deleted whether or not that
        // succeeded, and the method returns true in every case.
        File file = new File(video.getPath());
        if (file.exists()) {
            if (file.delete()) {
                //delete success
                Log.d(TAG, "file delete :" + video.getPath());
            }
        }
        Uri uri;
        // A positive id deletes exactly that row by its content URI. Otherwise a non-empty path is
        // matched with LIKE against the DATA column, and with neither nothing is removed from the
        // media store.
        if(video.getID()>0){
            uri = ContentUris.withAppendedId(CONTENT_URI,video.getID());
            context.getContentResolver().delete(uri,null,null);
        }else{
            if(FormatUtils.isNotEmpty(video.getPath())){
                String _where =  MediaStore.Images.Media.DATA + " LIKE ?";
                String[] _whereValues = {video.getPath()};
                int rows = context.getContentResolver().delete(CONTENT_URI, _where, _whereValues);
                Log.d(TAG, "file delete in DB, rows=" + rows);
            }
        }


        return true;
    }


    /**
     * Sends the same PLAY message as playVideo; no duration is attached.
     */
    public static void playVideoWithDuration(String path){
        VideoResource videoResource = new VideoResource(VideoResource.ActionType.PLAY,HttpService.toRelativePath(new File(path)));
        RemoteManager.getInstance().sendMessage(videoResource);
    }

    public static void playVideo(String path) {
        VideoResource videoResource = new VideoResource(VideoResource.ActionType.PLAY,HttpService.toRelativePath(new File(path)));
        RemoteManager.getInstance().sendMessage(videoResource);
    }

    public static void stopVideo(String path){
        VideoResource videoResource = new VideoResource(VideoResource.ActionType.STOP,HttpService.toRelativePath(new File(path)));
        RemoteManager.getInstance().sendMessage(videoResource);
    }

    public static void pauseVideo(String path){
        VideoResource videoResource = new VideoResource(VideoResource.ActionType.PAUSE,HttpService.toRelativePath(new File(path)));
        RemoteManager.getInstance().sendMessage(videoResource);
    }

    public static void seekVideo(String path,long target){
        // The seek target goes into the message as given, alongside the relative path.
        VideoResource videoResource = new VideoResource(VideoResource.ActionType.SEEK,target,HttpService.toRelativePath(new File(path)));
        RemoteManager.getInstance().sendMessage(videoResource);
    }

    /**
     * Returns 0 when the file is absent. Otherwise it reads the duration metadata string, releases
     * the retriever and parses the string with Integer.valueOf; a missing or non-numeric value
     * throws NumberFormatException there.
     */
    private static int getDurationOf(String videoPath) {
        int duration = 0;
        File videoFile = new File(videoPath);
        if (videoFile != null && videoFile.exists()) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            String _duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            duration = Integer.valueOf(_duration);
        }
        return duration;
    }


}
