/*
 * Groups the rows of a MediaStore image cursor into albums by bucket, keeping albums in the order
 * their buckets first appear. Each row's id and path are added to its album. The first row seen
 * for a bucket also sets the album's cover path and date added, so with the newest-first cursor
 * from PhotoCursorLoader the cover is the newest photo. When filterHidden is true, rows whose path
 * PathUtil reports as hidden are skipped. Finally, an album with one fixed name is moved to the
 * second position.
 */
package com.zenrevo.remote.feature.project.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.remote.util.PathUtil;
import com.zenrevo.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to parse and handle photo directories.
 */
public class PhotoDirectoryParser {

    public static List<PhotoDirectory> parse(Context context, Cursor cursor, boolean filterHidden) {
        List<PhotoDirectory> directories = new ArrayList<>();
        // Iterates from the cursor's current position to its end; the cursor is not closed here.
        while (cursor.moveToNext()) {
            int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

            String bucketId = cursor.getString(
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String name = cursor.getString(
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            if (!filterHidden) {
                PhotoDirectory photoDirectory = new PhotoDirectory();
                photoDirectory.setId(bucketId);
                photoDirectory.setName(name);

                // contains and indexOf compare through PhotoDirectory.equals, and the lookup
                // object has only its id and name set.
                if (!directories.contains(photoDirectory)) {
                    photoDirectory.setCoverPath(path);
                    photoDirectory.addPhoto(imageId, path);
                    photoDirectory.setDateAdded(
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    directories.add(photoDirectory);
                } else {
                    // The lookup object is dropped, and the photo goes to the album already in the
                    // list.
                    directories.get(directories.indexOf(photoDirectory)).addPhoto(imageId, path);
                }
            } else if (!PathUtil.isHidden(path)) {
                PhotoDirectory photoDirectory = new PhotoDirectory();
                photoDirectory.setId(bucketId);
                photoDirectory.setName(name);

                if (!directories.contains(photoDirectory)) {
                    photoDirectory.setCoverPath(path);
                    photoDirectory.addPhoto(imageId, path);
                    photoDirectory.setDateAdded(
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    directories.add(photoDirectory);
                } else {
                    directories.get(directories.indexOf(photoDirectory)).addPhoto(imageId, path);
                }
            }
        }

        PhotoDirectory assist = null;
        for (PhotoDirectory directory : directories) {
            // If several directories match, the last one wins. getName() may be null for
            // some directories.
            if ("微鲸助手".equalsIgnoreCase(directory.getName())) {
                assist = directory;
            }
        }

        // Move the assistant album to the second position
        if (assist != null && !ListUtils.isEmpty(directories) && directories.size() > 1) {
            directories.remove(assist);
            directories.add(1, assist);
        }

        return directories;
    }

}
