/*
 * Static helpers that turn image URIs into local files and move EXIF orientation between files.
 * getFileFromUri resolves file URIs directly and content URIs through a media-store query. When
 * the provider rejects that query, it falls back to copyUriToTempFile, which streams the content
 * into a new file made by createTempFilePath in the cache directory. closeQuietly handles stream
 * cleanup here and in CropActivity, and copyExifOrientation reads the tag from one file path and
 * saves it into the other.
 */
package com.zenrevo.remote.feature.project;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件的工具类
 */

public class ImageFileUtils {
    private static final String SCHEME_FILE = "file";
    private static final String SCHEME_CONTENT = "content";

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     *
     * @param closeable
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        // Catches Throwable, so unchecked errors thrown by close are swallowed as well.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * Copies exif orientation tag from one file to another.
     *
     * @return false if there are errors, true otherwise
     */
    public static boolean copyExifOrientation(File sourceFile, File destFile) {
        // A missing file, such as a URI that getFileFromUri could not resolve, yields false
        // without touching either file.
        if (sourceFile == null || destFile == null) {
            return false;
        }
        boolean result = true;
        try {
            ExifInterface exifOld = new ExifInterface(sourceFile.getAbsolutePath());
            ExifInterface exifNew = new ExifInterface(destFile.getAbsolutePath());

            // Only the orientation tag is carried over; all other metadata in the destination
            // stays as it was.
            exifNew.setAttribute(ExifInterface.TAG_ORIENTATION,
                    exifOld.getAttribute(ExifInterface.TAG_ORIENTATION));

            // saveAttributes rewrites destFile in place; an IOException here or while opening
            // either file makes the result false.
            exifNew.saveAttributes();
        } catch (IOException e) {
            result = false;
        }

        return result;
    }

    /**
     * Gets file instance from Uri
     *
     * @param uri
     * @return file instance or null if uri cannot be converted to file
     */
    @Nullable
    public static File getFileFromUri(Context context, ContentResolver contentResolver, Uri uri) {
        // A null URI, or any scheme other than file or content, leaves this null.
        File result = null;
        if (uri == null) {
            result = null;
        } else if (SCHEME_FILE.equals(uri.getScheme())) {
            result = new File(uri.getPath());
        } else if (SCHEME_CONTENT.equals(uri.getScheme())) {
            final String[] filePathColumn = {
                    MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME };
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, filePathColumn, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex;
                    // URIs under this gallery authority are read from DISPLAY_NAME instead of
                    // DATA, but the value is still treated as a path.
                    if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                        columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    } else {
                        columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    }
                    // getColumnIndex returns -1 when the provider did not supply the column;
                    // result then stays null, as it also does for an empty path.
                    if (columnIndex != -1) {
                        String filePath = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(filePath)) {
                            result = new File(filePath);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // When the provider rejects the query, the content is copied into a temp file, so
                // the caller still gets a readable local file.
                result = copyUriToTempFile(context, contentResolver, uri);
            } catch (SecurityException ignored) {
                // Do nothing
            } finally {
                // The cursor is closed on every path, including both caught exceptions.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    private static String createTempFilePath(Context context)
            throws IOException {
        // Create an image file name
        File filesDir = context.getCacheDir();
        // createTempFile appends the suffix without a dot, giving names like image<digits>tmp, and
        // creates the empty file, so each call returns a new unique path.
        File imageFile = File.createTempFile(
                "image", /* prefix */
                "tmp",   /* suffix */
                filesDir /* directory */
        );
        return imageFile.getAbsolutePath();
    }

    @Nullable
    private static File copyUriToTempFile(
            Context context,
            ContentResolver contentResolver,
            Uri uri) {
        File result = null;
        if (uri != null) {
            // The copy moves 4096-byte chunks until read returns -1.
            final int BUFFER_SIZE = 1024 * 4;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                final ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(
                        uri, "r");
                final FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                inputStream = new FileInputStream(fileDescriptor);

                // The temp file is created only after the source descriptor has opened; a failure
                // after this point returns null while the partly written file stays in the cache
                // directory.
                final String tempFilePath = createTempFilePath(context);
                outputStream = new FileOutputStream(tempFilePath);

                byte[] buffer = new byte[BUFFER_SIZE];
                int bytesCount = 0;
                while ((bytesCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesCount);
                }
                result = new File(tempFilePath);
            } catch (IOException e) {
                // copy failed, result stays null
            } finally {
                // Both streams are closed whether or not the copy succeeded; closeQuietly accepts
                // the nulls left by an early failure.
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
        return result;
    }
}
