/*
 * Fills a movie list from the MoviesManager singleton's movie list, read on every call. Each row
 * shows the title, a duration and a thumbnail. The thumbnail comes from the stored file when it
 * exists and is otherwise generated from the video at MINI_KIND size.
 */
package com.zenrevo.remote.adapter;

import static android.provider.MediaStore.Video.Thumbnails.MINI_KIND;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrevo.remote.beans.MovieClass;
import com.zenrevo.remote.util.MoviesManager;
import com.zenrevo.remote.view.MoviesListItemView;

import java.io.File;
import java.util.Locale;

public class MoviesListAdapter extends BaseAdapter {
    private Context context;


    public MoviesListAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        // A null movie list counts as empty.
        return MoviesManager.instance().getMovieList()==null?0:MoviesManager.instance().getMovieList().size();
    }

    public Object getItem(int position) {
        return MoviesManager.instance().getMovieList()==null?null: MoviesManager.instance().getMovieList().get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MoviesListItemView viewHolder;

        // convertView is cast directly because this adapter only ever builds MoviesListItemView
        // rows.
        if (convertView == null) {
            viewHolder = new MoviesListItemView(context);
        } else {
            viewHolder = (MoviesListItemView) convertView;
        }
        MovieClass movieClass = MoviesManager.instance().getMovieList().get(position);
        // A stored thumbnail path is used only if the file is still on disk. A missing file or no
        // path falls back to extracting a frame from the movie, and a null result sets no image.
        if (movieClass.getMovieThumbnailPath() != null) {
            File file = new File(movieClass.getMovieThumbnailPath());
            if(!file.exists()){
                Bitmap bitmap = MoviesManager.instance().getVideoThumbnail(movieClass.getMoviePath(), MINI_KIND);
                if (bitmap != null) {
                    viewHolder.setMoviewImageBitmap(bitmap);
                }
            }
            else{
                Uri uri = Uri.fromFile(new File(movieClass.getMovieThumbnailPath()));
                viewHolder.setMoviesImageUri(uri);
            }
        } else {
            Bitmap bitmap = MoviesManager.instance().getVideoThumbnail(movieClass.getMoviePath(), MINI_KIND);
            if (bitmap != null) {
                viewHolder.setMoviewImageBitmap(bitmap);
            }
        }
        // Shown as m:ss, or h:mm:ss from one hour up. For example, 125,000 ms shows "2:05".
        long totalSeconds = movieClass.getTime() / 1000;
        // Hours are not folded into minutes: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes
        // and 5 seconds and shows "1:02:05".
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String time = hours > 0
                ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
        viewHolder.setMoviesTime(time);
        viewHolder.setMoviesTitle(movieClass.getMovieName());
        return viewHolder;
    }
}
