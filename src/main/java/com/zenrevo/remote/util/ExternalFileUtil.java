/*
 * Resolves named folders under AppConfig's app folder and writes bitmaps there as PNG.
 * saveImagePNG goes through getDir, so the folder is created on demand.
 */
package com.zenrevo.remote.util;

import android.graphics.Bitmap;

import com.zenrevo.remote.midware.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders under the app's folder on external storage, and PNG files saved into them.
 */
public final class ExternalFileUtil {

    private ExternalFileUtil() {
    }

    /** The named folder under the app's folder, made if missing. */
    public static File getDir(String name) {
        File dir = new File(AppConfig.getAppFolderPath(), name);
        // The mkdirs result is not checked; if the folder cannot be made, the later
        // FileOutputStream fails and saveImagePNG returns null.
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the bitmap as dir/fileName in PNG and returns the file's path, or null when it could
     * not be written.
     */
    public static String saveImagePNG(Bitmap bitmap, String dir, String fileName) {
        File file = new File(getDir(dir), fileName);
        FileOutputStream out = null;
        try {
            // Overwrites any existing file with the same name.
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally on every path, including the early null return.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
