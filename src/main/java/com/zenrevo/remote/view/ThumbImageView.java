/*
 * Wraps the image view so picture cells can be inflated from layout XML and given a picture's Uri.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A cell of a folder's picture preview, showing one picture by its Uri.
 */
public class ThumbImageView extends SimpleDraweeView {

    public ThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUri(Uri uri) {
        setImageURI(uri);
    }
}
