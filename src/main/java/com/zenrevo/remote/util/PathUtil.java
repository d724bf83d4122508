/*
 * Tells whether a file path lies under a dot-named folder or names a dot file.
 */
package com.zenrevo.remote.util;

public final class PathUtil {

    private PathUtil() {}

    /**
     * True when any part of the path (a folder or the file) starts with a dot, as in
     * "/sdcard/.thumbnails/a.jpg".
     */
    public static boolean isHidden(String path) {
        if (path == null) {
            return false;
        }
        // The leading slash yields an empty first part, which never matches; "." and ".." parts
        // do, so "./a.jpg" counts as hidden.
        for (String part : path.split("/")) {
            if (part.startsWith(".")) {
                return true;
            }
        }
        return false;
    }
}
