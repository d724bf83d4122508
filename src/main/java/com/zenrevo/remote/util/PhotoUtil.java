/*
 * Keeps one shared list of picture folders. startReadPhotosAtDelay sleeps on a worker thread,
 * queries the image store newest first, groups each path under its parent folder with addTo, then
 * posts to the main thread to swap in the new list and notify listeners. addImageToList updates
 * the current list in place on the caller's thread. setPhotoWallpapers resolves Uris to file paths
 * and hands them to the TV manager, forwarding its reply to the one project listener. init must
 * come before any read.
 */
package com.zenrevo.remote.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.remote.beans.ImageClass;
import com.zenrevo.remote.beans.PhotoClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the phone's photo folders, read from the image store on a background
 * thread; sends pictures to the TV as its screen saver.
 */
public class PhotoUtil {
    /**
     * Created on the first instance() call and kept for the rest of the process.
     */
    private static PhotoUtil _inst;
    private Context context;
    private Thread readThread;
    /**
     * Bound to the main looper, so the list swap and every change notice run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced whole after each read, so a list got from getPhotoList earlier stops being updated.
     */
    private List<PhotoClass> photoList = new ArrayList<PhotoClass>();
    /**
     * Kept free of duplicates by addPhotoListChangedListener.
     */
    private List<PhotoListChangedListener> listeners = new ArrayList<PhotoListChangedListener>();
    private ProjectListener projectListener;

    public static PhotoUtil instance() {
        if (_inst == null) {
            _inst = new PhotoUtil();
        }
        return _inst;
    }

    /** Must be called before startReadPhotosAtDelay, which reads the image store through it. */
    public void init(Context context) {
        this.context = context;
    }

    public List<PhotoClass> getPhotoList() {
        return photoList;
    }

    public void addPhotoListChangedListener(PhotoListChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePhotoListChangedListener(PhotoListChangedListener listener) {
        listeners.remove(listener);
    }

    public void setProjectlistener(ProjectListener listener) {
        this.projectListener = listener;
    }

    public void startReadPhotosAtDelay(final long delay) {
        if (readThread != null) {
            // Interrupting only stops a thread still in its sleep; one already querying finishes
            // and posts its list too.
            readThread.interrupt();
        }
        readThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                final List<PhotoClass> folders = readPhotos();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Even an empty result replaces the list, as when the query returns no
                        // cursor.
                        photoList = folders;
                        notifyPhotoListChanged();
                    }
                });
            }
        };
        readThread.start();
    }

    /** Adds a newly saved picture to its folder's entry (a new entry for a new folder). */
    public void addImageToList(String path) {
        // A new picture goes to the end of its folder's images, and a new folder to the end of the
        // list, unlike the newest-first order of a read.
        addTo(photoList, path);
        notifyPhotoListChanged();
    }

    /** Sends the pictures to the TV as its screen saver; the reply goes to the project listener. */
    public void setPhotoWallpapers(List<Uri> uris, Context context) {
        String[] paths = new String[uris.size()];
        for (int i = 0; i < paths.length; i++) {
            // A Uri that can't be resolved leaves null in its slot, which is passed on as it is.
            paths[i] = getImageAbsolutePath(context, uris.get(i));
        }
        ZenrevoTvManager.getInstance(context).setWallpapers(paths, new SimpleHttpListener() {
            @Override
            public void onSuccess(String result) {
                if (projectListener != null) {
                    projectListener.onSuccesss(result);
                }
            }

            @Override
            public void onFailure(String msg, Throwable error) {
                if (projectListener != null) {
                    projectListener.onFailure(msg, error);
                }
            }
        });
    }

    /** The file path of a file: or image-store content: Uri, or null when it has none. */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null; the finally closes the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The picture's width and height, read from its header. */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixels are allocated; if the file can't be decoded, width
        // and height come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    private List<PhotoClass> readPhotos() {
        List<PhotoClass> folders = new ArrayList<PhotoClass>();
        // Sorting by DATE_ADDED descending places each folder where its newest picture falls and
        // lists its pictures newest first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folders;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped.
                if (path != null) {
                    addTo(folders, path);
                }
            }
        } finally {
            cursor.close();
        }
        return folders;
    }

    /**
     * A linear search by parent folder path keeps one entry per folder and photo_num equal to its
     * image count. For example, /sdcard/DCIM/a.jpg then /sdcard/DCIM/b.jpg give one entry named
     * DCIM holding two images. A bare file name with no parent goes under an entry whose name and
     * path are both empty.
     */
    private static void addTo(List<PhotoClass> folders, String path) {
        File folder = new File(path).getParentFile();
        String folderPath = folder == null ? "" : folder.getPath();
        for (PhotoClass photo : folders) {
            if (folderPath.equals(photo.getPhoto_path())) {
                photo.getImage_info().add(new ImageClass(path, null));
                photo.setPhoto_num(photo.getImage_info().size());
                return;
            }
        }
        List<ImageClass> images = new ArrayList<ImageClass>();
        images.add(new ImageClass(path, null));
        // The first picture found for a folder also supplies the new entry's path argument, with a
        // count of 1.
        folders.add(new PhotoClass(folder == null ? "" : folder.getName(), 1, path, folderPath, images));
    }

    private void notifyPhotoListChanged() {
        // Iterates over a copy, so a listener may add or remove listeners from inside its
        // callback.
        for (PhotoListChangedListener listener : new ArrayList<PhotoListChangedListener>(listeners)) {
            listener.onPhotoListChanged();
        }
    }

    public interface PhotoListChangedListener {
        void onPhotoListChanged();
    }

    public interface ProjectListener {
        void onSuccesss(String responseJson);

        void onFailure(String msg, Throwable error);
    }
}
