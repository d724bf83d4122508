/*
 * Downloads a URL to a file on an IO thread and reports to a DownloadListener on the Android main
 * thread. download() creates an instance and starts it. The instance registers itself in the
 * static downloads map under its URL, which is how cancel(url) finds it. Bytes are written to a
 * .tmp sibling of the target path. On completion that file is renamed to the target path; on error
 * or cancel the files are deleted and the map entry is dropped. Progress is sampled every 10 ms,
 * so the listener receives only some of the values.
 */
package com.zenrevo.remote2.base.download;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import com.zenrevo.remote2.base.callback.DownloadListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloader,返回float类型进度.
 */
public class Downloader {
    private static final String TAG = Downloader.class.getSimpleName();
    /**
     * Bytes copied per read in the download loop.
     */
    public static final int BUFFER_SIZE = 2048;
    private Subscription subscription;
    /**
     * Running downloads keyed by URL. startDownload adds an entry, and completion, error or cancel
     * removes it. Starting the same URL again replaces the entry, so cancel and removeFile then
     * reach only the newest instance.
     */
    private static HashMap<String, Downloader> downloads = new HashMap<>();
    private String url;
    private String filePath;//download完成后对应的文件path(正式文件)
    private String tmpPath;//download过程中对应的文件path(临时文件)
    private DownloadListener listener;

    private static final String TMP_SUFFIX=".tmp";

    private Downloader(String url, String path, DownloadListener listener) {
        this.url = url;
        this.filePath = path;//正式文件
        // Replaces everything from the last '.' with .tmp, so downloads/app.apk becomes
        // downloads/app.tmp. A path with no '.' makes lastIndexOf return -1 and substring throw
        // StringIndexOutOfBoundsException.
        this.tmpPath =path.substring(0,path.lastIndexOf('.'))+TMP_SUFFIX;//.tmp(临时文件)
        this.listener = listener;
    }

    /**
     * 启动下载
     *
     * @param url      下载的地址
     * @param path     保存的路径
     * @param callback 回调DownloadListener
     */
    public static void download(String url, String path, DownloadListener callback) {
        Log.d(TAG, "download url:" + url + " ,filePath: " + path);
        // Every call builds a fresh instance, even when the URL is already downloading.
        Downloader downloader = new Downloader(url, path, callback);
        downloader.startDownload();
    }

    /**
     * 取消下载
     */
    public static void cancel(String url) {
        Log.d(TAG, "cancel:" + url);
        // A null, empty or unknown URL is ignored.
        if (!TextUtils.isEmpty(url)) {
            Downloader downloader = downloads.get(url);
            if (downloader != null) {
                downloader.cancel();
            }
        }

    }

    private void startDownload() {
        // Registered before subscribing so that cancel(url) can reach this instance while bytes
        // are still arriving.
        downloads.put(url, this);
        subscription = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                // The raw OnSubscribe passes the subscriber as an Object. It is cast so that
                // onNext carries Float progress.
                doDownload((Subscriber<? super Float>) subscriber);
            }

            public void doDownload(Subscriber<? super Float> subscriber) {
                Log.d(TAG, "-->Observable call");
                try {
                    Request.Builder builder = new Request.Builder();
                    Request request = builder.url(url).build();
                    // Builds a new OkHttpClient for each download; only the connect timeout is
                    // changed from the defaults.
                    Response response = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .build()
                            .newCall(request)
                            .execute();
                    // A non-2xx status closes the response and becomes an IOException, which the
                    // catch below turns into onError.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // Progress divides by this length, so 1024 of 4096 bytes gives 0.25.
                    long total = response.body().contentLength();
                    InputStream inputStream = response.body().byteStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    File file = new File(getTmpPath());
                    // A leftover temp file from an earlier attempt is replaced by an empty one.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    OutputStream outputStream = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    long current = 0;
                    // isUnsubscribed is checked before each read, so cancel() stops the loop
                    // between chunks.
                    while (!subscriber.isUnsubscribed()
                            && (len = bufferedInputStream.read(buffer)) != -1) {
                        current += len;
                        // The fraction is emitted before the chunk is written to disk.
                        subscriber.onNext(current * 1.0f / total);
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                    outputStream.close();
                    bufferedInputStream.close();
                    subscriber.onCompleted();
                    Log.d(TAG, "<--Observable call");
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .sample(10, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object progress) {
                        updateProgress((Float) progress);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "-->onCompleted");
                        // The file is renamed before the listener is told, so filePath already
                        // holds the finished file when onComplete runs.
                        renameFile();
                        downloads.remove(url);
                        if (listener != null) {
                            listener.onComplete(filePath);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.d(TAG, "-->onError:" + e.getMessage());
                        // removeFile looks the paths up through the map, so it has to run before
                        // the entry is removed.
                        removeFile();
                        downloads.remove(url);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    public void updateProgress(Float progress) {
                        Log.d(TAG, "-->onNext");
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                });
    }


    /**
     * Unsubscribing stops the IO loop at its next check. Nulling the listener blocks any further
     * callbacks. Files are removed before the map entry for the same reason as in onError.
     */
    private void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        listener = null;
        removeFile();
        downloads.remove(url);
    }

    public String getTmpPath() {
        return tmpPath;
    }
    public String getFilePath(){
        return filePath;
    }

    /**
     * Deletes both the temp file and the final file of whichever instance the map holds for this
     * URL. Does nothing when the URL is absent.
     */
    private void removeFile() {
        Log.d(TAG, "removeFile");
        if (downloads.get(url) != null) {
            new File(downloads.get(url).getTmpPath()).delete();
            new File(downloads.get(url).getFilePath()).delete();
        }
    }
    /**
     * Moves the temp file only if it exists; otherwise the final path is left as it is.
     */
    private void renameFile(){
        Log.d(TAG, "renameFile");
        File file = new File(getTmpPath());
        if(file.exists()){
            file.renameTo(new File(filePath));
        }
    }
}
