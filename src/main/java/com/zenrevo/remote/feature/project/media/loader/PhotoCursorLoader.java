/*
 * Queries external-storage images for exactly the five columns PhotoDirectoryParser reads, sorted
 * newest first by DATE_ADDED. The parser's getColumnIndexOrThrow calls throw if any of these
 * columns is removed from the projection.
 */
package com.zenrevo.remote.feature.project.media.loader;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * Cursor loader for querying the photos.
 */
class PhotoCursorLoader extends CursorLoader {

    PhotoCursorLoader(Context context) {
        super(context);
        setProjection(new String[] {
                 MediaStore.Images.Media._ID,
                 MediaStore.Images.Media.DATA,
                 MediaStore.Images.Media.BUCKET_ID,
                 MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                 MediaStore.Images.Media.DATE_ADDED
         });
         setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
         setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
