/*
 * Groups the rows of a media-store image cursor into albums, one PhotoDirectory per bucket,
 * optionally skipping hidden paths, and then moves the app's own album to the second position. The
 * caller keeps ownership of the cursor: it is read to the end but not closed here.
 */
package com.zenrevo.remote2.feature.media;

import android.content.Context;
import android.database.Cursor;

import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.remote2.util.PathUtils;
import com.zenrevo.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectoryParser {

    public static List<PhotoDirectory> parsePhotoDirectories(Context context, Cursor cursor, boolean isFilterValidPhoto) {
        List<PhotoDirectory> directories = new ArrayList<>();

        // Rows are read in cursor order. When the cursor is sorted newest first, as
        // PhotoHelper.loadPhotoDirectories queries it, the first row seen for a bucket sets that
        // album's cover path and date added.
        while(cursor.moveToNext()) {
            int photoId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"));
            String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if(isFilterValidPhoto){
                if(PathUtils.isHiddenPath(path)){
                    continue;
                }else{
                    PhotoDirectory directory = new PhotoDirectory();
                    directory.setId(bucketId);
                    directory.setName(bucketName);
                    // A fresh PhotoDirectory holding only id and name serves as a lookup key.
                    // contains and indexOf find an existing album through PhotoDirectory.equals,
                    // and later rows only add their photo to that album.
                    if (!directories.contains(directory)) {
                        directory.setCoverPath(path);
                        directory.addPhoto(photoId, path);
                        directory.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")));
                        directories.add(directory);
                    } else {
                        directories.get(directories.indexOf(directory)).addPhoto(photoId, path);
                    }
                }
            }else{
                PhotoDirectory directory = new PhotoDirectory();
                directory.setId(bucketId);
                directory.setName(bucketName);
                if (!directories.contains(directory)) {
                    directory.setCoverPath(path);
                    directory.addPhoto(photoId, path);
                    directory.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")));
                    directories.add(directory);
                } else {
                    directories.get(directories.indexOf(directory)).addPhoto(photoId, path);
                }
            }

        }

        // 找到应用自己的相册目录，并移到第二位
        PhotoDirectory appDirectory = null;

        // After the loop, appDirectory holds the last album whose name equals the fixed album name
        // ignoring case, or null if none matches.
        for(PhotoDirectory current : directories) {
            if(!"微鲸助手".equalsIgnoreCase(current.getName())) {
                current = appDirectory;
            }
            appDirectory = current;
        }

        // Removes the album, then inserts it at index 1. For example, albums [A, B, App, C] become
        // [A, App, B, C]. A list of one album is left as it is.
        if(appDirectory != null && !ListUtils.isEmpty(directories) && directories.size() > 1) {
            directories.remove(appDirectory);
            directories.add(1, appDirectory);
        }

        return directories;
    }
}
