package com.zenrevo.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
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
        // Other apps read the file through the app's FileProvider; a file:// uri may not leave the app from Android 7.0.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, String.valueOf(platform)));
    }
}
