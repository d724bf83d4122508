/*
 * Fills a grid with photo thumbnails, two per screen width, each in a 16:9 box. The constructor
 * measures the default display once. getView inflates a cell only when no recycled view is given
 * and caches its child views in a ViewHolder tag. It then loads the photo file with Glide and
 * shows the selection marks according to Photo.isSelected.
 */
package com.zenrevo.remote.feature.screenshot.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.adapter.BaseListAdapter;
import com.zenrevo.remote.feature.project.bean.Photo;

import java.io.File;

public class PhotoGridAdapter extends BaseListAdapter<Photo> {

    private int itemWidth;

    public PhotoGridAdapter(Context context) {
        this.context = context;

        //手机像素分辨率
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Each cell is half the display width, measured only once here. For example, a
        // 1080-pixel-wide display gives cells 540 pixels wide.
        itemWidth = display.getWidth() / 2;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context)
                .inflate(R.layout.remote2_screen_pic_item, null);
            // The integer arithmetic runs before Math.round: 540 * 9 / 16 = 4860 / 16 = 303, so
            // the height is truncated rather than rounded.
            int itemHeight = Math.round(itemWidth * 9 / 16);
            v.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

            holder = new ViewHolder();
            holder.imageView = (ImageView) v.findViewById(R.id.gridImageView);
            holder.selectImageView = (ImageView) v.findViewById(R.id.gridImageView_select);
            holder.videoTagImageView = (ImageView) v.findViewById(R.id.gridImageView_video_tag);
            holder.maskView = v.findViewById(R.id.mask_select);
            v.setTag(holder);
        } else {
            // A recycled view keeps the holder that was set when it was first inflated.
            holder = (ViewHolder) v.getTag();
        }
        final Photo photo = getItem(position);
        // The image is loaded on every bind, recycled or not, so a reused cell gets the current
        // photo. The placeholder shows until the load finishes.
        Glide.with(context)
            .load(new File(photo.getPath()))
            .placeholder(R.drawable.trans_grid_rect)
            .into(holder.imageView);

        // The video tag is always hidden here. The check mark and the mask both follow the
        // selected flag, and INVISIBLE keeps their layout space.
        holder.videoTagImageView.setVisibility(View.GONE);
        holder.selectImageView.setVisibility(photo.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.maskView.setVisibility(photo.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return v;
    }

    private static class ViewHolder {
        private ImageView imageView;
        private ImageView selectImageView;
        private ImageView videoTagImageView;
        private View maskView;
    }
}
