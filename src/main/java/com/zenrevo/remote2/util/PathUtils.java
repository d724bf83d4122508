package com.zenrevo.remote2.util;

import android.text.TextUtils;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    /**
     * True when the path names an existing, non-empty file.
     */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
