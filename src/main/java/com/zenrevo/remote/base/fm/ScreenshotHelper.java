package com.zenrevo.remote.base.fm;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.util.Md5Util;
import com.zenrevo.remote2.base.helper.MediaFileHelper;

import java.io.File;

public class ScreenshotHelper{
    private static final int VERSION_CODE = 200;

    public static final String FOLDER_NAME = MediaFileHelper.appDirName;
    
    /**
     * The extension, if the last name in the path has one, is kept and the name is the MD5 of path
     * plus current millis, so "a/b.png" saved twice gives two different ".png" names.
     */
    public static String buildSavePath(String path) {
        int dot = path.lastIndexOf('.');
        String type = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        String fileName = Md5Util.hashString(path + getTimestamp()) + type;

        String folderPath = Environment.getExternalStorageDirectory().getPath() + FOLDER_NAME;
        File folder = new File(folderPath);
        // Creates the folder, including parents, the first time it is needed.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folderPath + fileName;
    }

    private static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Asks the media scanner to index the saved file so it shows up in media apps.
     */
    public static void scanMediaFile(String saveFile) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri okUri = Uri.fromFile(new File(saveFile));
        intent.setData(okUri);
        RemoteApp.getApp().sendBroadcast(intent);
    }

    public static String buildScreenshotUrl(ZenrevoTv zenrevoTv) {
        return "http://" + zenrevoTv.getIp() + ":" + zenrevoTv.getPort() +
                "?Action=ScreenShot" + "&VersionCode=" + VERSION_CODE;
    }
}
