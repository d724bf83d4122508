/*
 * Builds one folder row in code: a cover image, a two-column grid, then name and count text. The
 * caller sizes the cover and grid with setPhotoSize, fills the grid with its own adapter through
 * getGridView, and passes the count already as text.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.net.Uri;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One photo folder: its first picture, a two-column preview of the next ones, its name and count.
 */
public class ProjectionPictureListItemView extends LinearLayout {
    private SimpleDraweeView photoHead;
    private GridView gridView;
    private TextView photoName;
    private TextView photoNum;

    public ProjectionPictureListItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        photoHead = new SimpleDraweeView(context);
        gridView = new GridView(context);
        gridView.setNumColumns(2);
        photoName = new TextView(context);
        photoNum = new TextView(context);
        // The cover and the grid start at zero size, so they stay hidden until setPhotoSize is
        // called.
        addView(photoHead, new LayoutParams(0, 0));
        addView(gridView, new LayoutParams(0, 0));
        addView(photoName);
        addView(photoNum);
    }

    /** The first picture and the preview grid each take the given size. */
    public void setPhotoSize(int width, int height) {
        photoHead.setLayoutParams(new LayoutParams(width, height));
        // Both get the same box; setPhotoSize(300, 200) makes each 300 by 200 pixels.
        gridView.setLayoutParams(new LayoutParams(width, height));
    }

    public void setPhotoName(String name) {
        photoName.setText(name);
    }

    public void setphotoNum(String num) {
        photoNum.setText(num);
    }

    public void setphotoHeadUri(Uri uri) {
        photoHead.setImageURI(uri);
    }

    public GridView getGridView() {
        return gridView;
    }
}
