/*
 * Fills itself with one image view and marks selection by drawing a foreground over it.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One picture of the photo grid; in check mode a checked picture is shown under a tint.
 */
public class SinglePhotoView extends FrameLayout {
    private SimpleDraweeView image;

    public SinglePhotoView(Context context) {
        super(context);
        image = new SimpleDraweeView(context);
        // Match-parent, so the picture fills whatever size the grid gives this cell.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUri(Uri uri) {
        image.setImageURI(uri);
    }

    public void setCheckMode(boolean checked) {
        // The parameter tells whether the picture is checked: true lays a half-transparent colour
        // over the image, false removes it.
        setForeground(checked ? new android.graphics.drawable.ColorDrawable(Color.argb(0x80, 0x1e, 0x88, 0xe5)) : null);
    }
}
