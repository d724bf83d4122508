/*
 * Holds values shared across the app: a background bitmap with its bounds, three fixed Uris, and
 * the image-loader display options.
 */
package com.zenrevo.remote.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenrevo.remote.R;

public class Constant {


    private static Bitmap imgbg = null;
    public  static Bitmap getImgbg(){
        return imgbg;
    }
    private static Rect imgbgRect;

    public static Rect getImgbgRect(){
        return imgbgRect;
    }

    public static void setImgbg(Bitmap bm){
        imgbg = bm;
        // The bounds start at 0,0 and match the bitmap size; for example, 720x1280 gives
        // Rect(0,0,720,1280). bm must not be null.
        imgbgRect = new Rect(0,0,bm.getWidth(),bm.getHeight());
    }

    /**
     * Uri.fromParts builds scheme:part#fragment, for example Remote:MainActivity#GoSnap.
     */
    public static final Uri URI_SNAP = Uri.fromParts("Remote", "MainActivity", "GoSnap");
    public static final Uri URI_SEARCH = Uri.fromParts("Remote", "MainActivity", "GoSearch");
    public static final Uri URI_DETAIL = Uri.fromParts("Remote", "MainActivity", "GoDetail");


    /**
     * Loading, empty and failed loads all show the default icon. RGB_565 uses two bytes per pixel
     * and has no alpha.
     */
    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.appstore_icon_default)
            .showImageForEmptyUri(R.mipmap.appstore_icon_default)
            .showImageOnFail(R.mipmap.appstore_icon_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

}
