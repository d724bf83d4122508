/*
 * Supplies grid cells that each show one photo's thumbnail, which Glide loads from the file at the
 * photo's path. getView inflates a cell only when no recycled view is offered. It caches the
 * cell's ImageView in a holder stored as the view's tag, and on reuse it reads the holder back
 * instead of searching the layout again.
 */
package com.zenrevo.remote2.feature.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.adapter.BaseListAdapter;
import com.zenrevo.remote.feature.project.bean.Photo;

import java.io.File;

public class PhotoGridAdapter extends BaseListAdapter<Photo> {

    public PhotoGridAdapter(Context context){
        // context is inherited from BaseListAdapter and serves both inflation and Glide.
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.remote2_grid_pic_item, null);
            holder = new GridViewHolder();
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.gridImageView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        Photo photo = getItem(position);

        // Glide shows the placeholder until the file is decoded, and a new request on a recycled
        // ImageView replaces any load still pending for its previous photo.
        Glide.with(context).load(new File(photo.getPath()))
                .placeholder(R.drawable.trans_grid_rect).into(holder.thumbView);
        return convertView;
    }

    private static class GridViewHolder {
        private ImageView thumbView;
    }
}
