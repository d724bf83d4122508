/*
 * Grid adapter for Photo items that loads each photo file into a cell with Glide. Rows are
 * recycled through a ViewHolder stored in the view's tag, so the image view is found only once per
 * inflated cell.
 */
package com.zenrevo.remote.feature.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.adapter.BaseListAdapter;
import com.zenrevo.remote.feature.project.bean.Photo;

import java.io.File;

public class PhotoGridAdapter extends BaseListAdapter<Photo> {

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means layout params from the item XML's root are not
            // applied by the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_pic_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.gridImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The placeholder shows while Glide loads; loading into the recycled holder's view
        // replaces the image left from the cell's previous position.
        Glide.with(context).load(new File(getItem(position).getPath())).placeholder(R.drawable.trans_grid_rect).into(holder.imageView);

        return convertView;
    }

    /**
     * Held in the cell's tag so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        private ImageView imageView;
    }
}
