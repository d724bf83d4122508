/*
 * Builds one ACTION_SEND intent for a file path, typed by the file's extension, and hands it to
 * the system chooser from the calling Activity.
 */
package com.zenrevo.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.URLConnection;

/**
 * Shares a local image or video file. The chosen platform names the chooser; the system share sheet
 * then sends the file.
 */
public final class ShareHelper {
    private static final String TAG = "ShareHelper";

    private ShareHelper() {
    }

    /**
     * text, when not null, goes along with the file.
     */
    public static void share2(Activity activity, SHARE_MEDIA platform, String path, String text) {
        Log.d(TAG, "share2, platform=" + platform + ", path=" + path);
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // platform only sets this chooser title and the log line; a null platform gives the title
        // "null".
        activity.startActivity(Intent.createChooser(intent, String.valueOf(platform)));
    }
}
