/*
 * Copies an OkHttp ResponseBody to a file and reports success as a boolean. It writes only when
 * external storage is mounted. The app folder from AppConfig is created first if it is absent, and
 * the target path is then used as given.
 */
package com.zenrevo.remote.midware.util;

import android.os.Environment;
import android.util.Log;

import com.zenrevo.remote.midware.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class ApkDownloader {
    private static final String TAG = ApkDownloader.class.getSimpleName();

    private ApkDownloader() {}

    /**
     * Returns false when storage is not mounted, or when reading, writing or closing throws
     * IOException; otherwise it returns true. Bytes move in 1024-byte chunks until read returns
     * -1.
     */
    public static boolean downloadToFile(ResponseBody body, String apkFilePath) {
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len;
        FileOutputStream fos = null;
        boolean result = true;
        Log.d(TAG, "apkFilePath:" + apkFilePath);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(AppConfig.getAppFolderPath());
            if (!file.exists()) {
                // mkdir creates only the last path segment, and its return value does not affect
                // the result.
                file.mkdir();
            }
            try {
                long total = 0;
                long sum_contentLength = 0;
                File apkFile = new File(apkFilePath);
                total = body.contentLength();
                is = body.byteStream();
                fos = new FileOutputStream(apkFile);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum_contentLength += len;
                }
                fos.close();
            } catch (IOException e) {
                result = false;
            } finally {
                // Both streams are closed here even after an exception, and a failure while
                // closing also turns the result to false.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e2) {
                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }
}
