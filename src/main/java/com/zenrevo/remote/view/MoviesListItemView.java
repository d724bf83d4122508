/*
 * Row view for a movie list that inflates its layout into itself and sets an image, a title and a
 * time text. The image can come from a Uri, loaded by SimpleDraweeView, or from a ready Bitmap,
 * and both go into the same view.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;

public class MoviesListItemView extends LinearLayout {
    private Context context;

    private SimpleDraweeView moviesImage;
    private TextView moviesTitle;
    private TextView moviesTime;

    public MoviesListItemView(Context context) {
        // Delegates so inflation and view lookup happen in one constructor.
        this(context, null);
    }

    public MoviesListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.movies_list_item, this);

        moviesImage = (SimpleDraweeView) findViewById(R.id.movies_title_image);
        moviesTitle = (TextView) findViewById(R.id.movies_title);
        moviesTime = (TextView) findViewById(R.id.movies_time);
    }

    public void setMoviewImageBitmap(Bitmap bitmap) {
        // The bitmap goes into the same view as the Uri image, replacing whatever it showed.
        moviesImage.setImageBitmap(bitmap);
    }

    public void setMoviesImageUri(Uri uri) {
        moviesImage.setImageURI(uri);
    }

    public void setMoviesTitle(String moviesTitle) {
        this.moviesTitle.setText(moviesTitle);
    }

    public void setMoviesTime(String moviesTime) {
        this.moviesTime.setText(moviesTime);
    }
}
