/*
 * Scans one directory's direct children, keeps only files whose lower-cased name ends in a known
 * image or video extension, and wraps each in a ScreenShotItem. Each item gets its absolute path
 * and modification time, and a video also gets a duration read by readDuration. The finished list
 * is then sorted newest first. Subdirectories and files of other types are skipped, not searched.
 */
package com.zenrevo.remote2.util;

import android.media.MediaMetadataRetriever;

import com.zenrevo.remote2.feature.screenshot.model.ScreenShotItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists the images and videos kept in one directory.
 */
public final class MediaFileUtils {

    private MediaFileUtils() {
    }

    /**
     * Images and videos directly in dir, newest first; an empty list when there are none.
     */
    public static ArrayList<ScreenShotItem> listMedia(File dir) {
        ArrayList<ScreenShotItem> items = new ArrayList<>();
        // A null dir and a failed listFiles() both give null here, so either case returns the
        // empty list below.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return items;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            // Lower-casing with Locale.US makes "CLIP.MP4" match ".mp4" whatever the device locale
            // is.
            String name = file.getName().toLowerCase(Locale.US);
            ScreenShotItem item = new ScreenShotItem();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                item.setType(ScreenShotItem.Type.Image);
            } else if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".ts")) {
                item.setType(ScreenShotItem.Type.Video);
                item.setDuration(readDuration(file));
            } else {
                continue;
            }
            item.setPath(file.getAbsolutePath());
            item.setLastModified(file.lastModified());
            items.add(item);
        }
        // Sorts descending by lastModified: items at 200 and 100 come out 200 then 100. Equal
        // times keep the listFiles order, because Collections.sort is stable.
        Collections.sort(items, new Comparator<ScreenShotItem>() {
            @Override
            public int compare(ScreenShotItem a, ScreenShotItem b) {
                return Long.compare(b.getLastModified(), a.getLastModified());
            }
        });
        return items;
    }

    /**
     * Returns the duration in milliseconds from the file's metadata, or 0 when the key is missing,
     * is not a number, or the file can't be opened. The retriever is released on every path, and a
     * failure while releasing is swallowed.
     */
    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
