/*
 * Gives PathUtil.isHidden a second name for the photo list; its result is passed on unchanged.
 */
package com.zenrevo.remote2.util;

import com.zenrevo.remote.util.PathUtil;

public final class PathUtils {

    private PathUtils() {
    }

    /**
     * True for a path the photo list filters out: a hidden one, as {@link PathUtil#isHidden}.
     */
    public static boolean isHiddenPath(String path) {
        return PathUtil.isHidden(path);
    }
}
