/*
 * Returns the version name held in the app's BuildConfig, which changes only with a new build.
 */
package com.zenrevo.utils;

import com.zenrevo.remote.BuildConfig;

/**
 * Build facts of the app.
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
