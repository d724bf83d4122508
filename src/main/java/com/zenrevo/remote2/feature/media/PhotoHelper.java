/*
 * Connects local images to the remote device and to the media store. The play, stop and gesture
 * methods wrap a path or gesture values in an ImageResource and pass it to RemoteManager's shared
 * instance, with paths converted by HttpService.toRelativePath. The query methods read the
 * external image table newest first and turn the rows into PhotoDirectory or Photo objects.
 * deletePhoto removes both the file and its media-store row.
 */
package com.zenrevo.remote2.feature.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.httpservice.HttpService;
import com.zenrevo.remote2.core.model.media.ImageResource;
import com.zenrevo.remote.feature.project.bean.Photo;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoHelper {

    public static void playImage(String path) {
        // The path is wrapped in a File only to compute its relative form; nothing here checks
        // that the file exists.
        ImageResource resource = new ImageResource(HttpService.toRelativePath(new File(path)), ImageResource.ActionType.PLAY);
        RemoteManager.getInstance().sendMessage(resource);
    }

    public static void playImageRotated(String path, float rotateAngle) {
        ImageResource resource = new ImageResource(HttpService.toRelativePath(new File(path)), ImageResource.ActionType.PLAY);
        resource.setRotateAngle(rotateAngle);
        RemoteManager.getInstance().sendMessage(resource);
    }

    public static void stopImage(String path) {
        ImageResource resource = new ImageResource(HttpService.toRelativePath(new File(path)), ImageResource.ActionType.STOP);
        RemoteManager.getInstance().sendMessage(resource);
    }

    public static void sendScaleGesture(float scaleFactor,float lastScaleFactor,float beginX,float endxY){
        // Passes the current and previous scale factors plus two coordinates as given; gesture
        // messages carry no image path.
        ImageResource resource = new ImageResource(ImageResource.ActionType.Gesture, ImageResource.GestureType.SETSCALE,scaleFactor,lastScaleFactor,beginX,endxY);
        RemoteManager.getInstance().sendMessage(resource);
    }

    public static void sendFlingGesture(float velocityX ,float velocityY){
        ImageResource resource = new ImageResource(ImageResource.ActionType.Gesture, ImageResource.GestureType.FLING,velocityX,velocityY);
        RemoteManager.getInstance().sendMessage(resource);
    }

    // get data
    private static final Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Columns requested by every image query here. cursorToPhotos and the parser read them by
     * name, so removing one makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };

    /**
     * Newest first, which lets the parser take each album's cover from its first row.
     */
    private final static String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    /**
     * 获取所有图片目录信息
     */
    public static List<PhotoDirectory> loadPhotoDirectories(Context context,boolean isFilterValidPhoto){
        // Returns null, not an empty list, when the resolver gives no cursor; otherwise the cursor
        // is closed here after parsing.
        List<PhotoDirectory> directories = null;
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, PROJECTION, null, null, SORT_ORDER);
        if (cursor != null) {
            directories = PhotoDirectoryParser.parsePhotoDirectories(context, cursor,isFilterValidPhoto);
            cursor.close();
        }
        return directories;
    }


    /**
     * 根据图片完整路径找到Photo
     */
    public static Photo findPhotoByPath(String path){
        // Matches the DATA column exactly and returns the first match, or null when the query
        // fails or finds nothing.
        List<Photo> list = cursorToPhotos(RemoteApp.getApp().getContentResolver().query(CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, SORT_ORDER));
        return list !=null&& list.size()>0?list.get(0):null;
    }


    public static List<Photo> findPhotosByBucket(String bucketName) {
        // Can return null when the query gives no cursor. Photos from several buckets that share
        // the display name are merged into one list.
        return cursorToPhotos(RemoteApp.getApp().getContentResolver().query(CONTENT_URI, PROJECTION,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "=?", new String[]{bucketName}, SORT_ORDER));
    }

    /**
     * Takes ownership of the cursor and closes it after reading all rows; a null cursor yields
     * null rather than an empty list.
     */
    private static List<Photo> cursorToPhotos(Cursor cursor) {
        List<Photo> photos = new ArrayList<>();
        if (cursor == null) {
            photos = null;
        } else {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                long modified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                Photo photo = new Photo();
                photo.setPath(path);
                photo.setId(id);
                photo.setLastModified(modified);
                photos.add(photo);
            }
            cursor.close();
        }

        return photos;
    }

    /**
     * delete photo
     */
    public static boolean deletePhoto(Photo photo) {
        // Deletes the file if it exists, then always deletes the media-store rows with this exact
        // path. The method returns true in every case, and the row count is only logged.
        int deleteCount = 0;
        ContentResolver contentResolver = RemoteApp.getApp().getContentResolver();
        File file = new File(photo.getPath());
        if (file.exists()) {
            if (file.delete()) {
                //delete success
                Log.d("PhotoHelper","file Deleted :" + photo.getPath());
            }
        }
        // 无论文件是否存在，都删除媒体库中的记录
        deleteCount = contentResolver.delete(CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{photo.getPath()});
        Log.d("PhotoHelper","rows deleted: " + deleteCount);
        return true;
    }
}
