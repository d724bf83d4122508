/*
 * Image downloader used by Universal Image Loader; it adds nothing to BaseImageDownloader, whose
 * scheme handling applies unchanged.
 */
package com.zenrevo.remote.uil;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader: fetches http(s), file, content, assets and drawable uris.
 */
public class ZenrevoImageDownloader extends BaseImageDownloader {

    public ZenrevoImageDownloader(Context context) {
        super(context);
    }
}
