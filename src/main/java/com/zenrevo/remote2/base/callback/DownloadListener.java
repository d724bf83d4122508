/*
 * Receives Downloader progress fractions, a failure signal, or the finished file's path.
 */
package com.zenrevo.remote2.base.callback;

public interface DownloadListener {
    void onProgress(float progress);
    void onFailure();
    void onComplete(String location);
}
