/*
 * Downloads a url into a local file on an RxJava io thread and reports back on the main thread
 * through a ViewCallback. Each call to download makes one FileDownloader, and start records it in
 * the static downloads map under its url. The body is streamed into path plus .tmp while progress
 * fractions are emitted, and on completion the temp file is renamed to the final path; any error
 * deletes it. Every ending, cancel included, removes the url from the map that cancel searches.
 */
package com.zenrevo.remote.base.download;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.base.callback.ViewCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads a url to a file, writing to a .tmp file first. The callback gets showProgress(0..1)
 * while it runs, showError(path) with the saved file's path on success and refresh() on failure.
 * Downloads are keyed by url, which is also the tag cancel takes.
 */
public class FileDownloader {
    private static final String TAG = FileDownloader.class.getSimpleName();
    private static final int BUFFER_SIZE = 2048;
    private static final String TMP_SUFFIX = ".tmp";
    /**
     * Keyed by url: starting a second download of the same url replaces the first entry, so cancel
     * reaches only the latest one.
     */
    private static HashMap<String, FileDownloader> downloads = new HashMap<>();

    private final String url;
    private final String filePath;
    private final String tmpPath;
    /**
     * Not final: stop sets it to null so that no further callbacks reach the caller, and each
     * handler below checks it first.
     */
    private ViewCallback callback;
    private Subscription subscription;

    private FileDownloader(String url, String path, ViewCallback callback) {
        this.url = url;
        this.filePath = path;
        // Partial data never sits at the final path; only a finished download is renamed onto it.
        this.tmpPath = path + TMP_SUFFIX;
        this.callback = callback;
    }

    public static void download(String url, String path, ViewCallback callback) {
        Log.d(TAG, "download url:" + url + " ,filePath: " + path);
        new FileDownloader(url, path, callback).start();
    }

    /**
     * Stops the download started for url, if any, and deletes its files; its callback gets nothing
     * more.
     */
    public static void cancel(String url) {
        if (!TextUtils.isEmpty(url)) {
            FileDownloader downloader = downloads.get(url);
            if (downloader != null) {
                downloader.stop();
            }
        }
    }

    private void start() {
        downloads.put(url, this);
        // Subscribing here starts the work at once on Schedulers.io(); the Subscription is kept so
        // that stop can end it.
        subscription = Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                try {
                    Request request = new Request.Builder().url(url).build();
                    // A new client is built for each download with a 60-second connect timeout;
                    // the other timeouts stay at OkHttp's defaults.
                    Response response = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .build()
                            .newCall(request)
                            .execute();
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then no progress is
                    // emitted, and only completion or error is reported.
                    long total = response.body().contentLength();
                    InputStream in = new BufferedInputStream(response.body().byteStream());
                    File file = new File(tmpPath);
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long current = 0;
                    int len;
                    // Checking isUnsubscribed before each read lets stop end the loop between
                    // 2048-byte reads.
                    while (!subscriber.isUnsubscribed() && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        if (total > 0) {
                            // Example: after three reads of 2048 bytes from a 10,240-byte body,
                            // current is 6,144 and the fraction sent is 0.6.
                            subscriber.onNext(current * 1.0f / total);
                        }
                    }
                    out.flush();
                    out.close();
                    in.close();
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Float>() {
                    // Progress is delivered on the main thread; because onBackpressureDrop sits
                    // upstream, fractions the main thread falls behind on are discarded instead of
                    // queued.
                    @Override
                    public void onNext(Float progress) {
                        if (callback != null) {
                            callback.showProgress(progress);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Runs on the main thread only after every byte has been written and the
                        // stream closed, so the final path receives only a completed body.
                        new File(tmpPath).renameTo(new File(filePath));
                        downloads.remove(url);
                        if (callback != null) {
                            callback.showError(filePath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "download failed: " + e.getMessage());
                        // Any error, including an HTTP status that is not successful, deletes the
                        // .tmp file so nothing partial is left behind.
                        new File(tmpPath).delete();
                        downloads.remove(url);
                        if (callback != null) {
                            callback.refresh();
                        }
                    }
                });
    }

    private void stop() {
        // Cleared first so that nothing already queued for the main thread can still reach the
        // caller after cancel.
        callback = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        new File(tmpPath).delete();
        // stop removes the map entry itself, because the unsubscribed stream delivers neither
        // completion nor error to the handlers above.
        downloads.remove(url);
    }
}
