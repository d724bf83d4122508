/*
 * Shows screenshot items as a grid of 16:9 tiles. The constructor fixes each tile's width at half
 * the display width. getView inflates a tile once and caches its child views in a ViewHolder. It
 * then rebinds the thumbnail, video badge and selection overlay for each position. Thumbnails load
 * from the item's file path through Glide, with a placeholder shown until they arrive.
 */
package com.zenrevo.remote2.feature.screenshot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.adapter.BaseListAdapter;
import com.zenrevo.remote2.feature.screenshot.model.ScreenShotItem;

import java.io.File;

public class ScreenGridAdapter extends BaseListAdapter<ScreenShotItem> {
    /**
     * Half the display width in pixels, computed once in the constructor and reused for every
     * tile.
     */
    private int itemWidth;

    public ScreenGridAdapter(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        itemWidth = windowManager.getDefaultDisplay().getWidth() / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remote2_screen_pic_item, null);
            // Integer division runs before the rounding, so a 540 px width gives 540*9/16 =
            // 4860/16 = 303, not 303.75 rounded to 304.
            int itemHeight = (int) Math.round(itemWidth * 9 / 16);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.gridImageView);
            viewHolder.selectImageView = (ImageView) convertView.findViewById(R.id.gridImageView_select);
            viewHolder.videoTagImageView = (ImageView) convertView.findViewById(R.id.gridImageView_video_tag);
            viewHolder.maskView = convertView.findViewById(R.id.mask_select);
            // Only newly inflated tiles get a holder; recycled tiles reuse it, so the child
            // lookups happen once per inflated tile.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ScreenShotItem item = getItem(position);
        Glide.with(context).load(new File(item.getPath())).placeholder(R.drawable.trans_grid_rect).into(viewHolder.imageView);
        // An item whose type was never set is not Video, so its badge stays hidden.
        boolean isVideo = item.getType() == ScreenShotItem.Type.Video;
        viewHolder.videoTagImageView.setVisibility(isVideo ? View.VISIBLE : View.GONE);

        // Selection uses INVISIBLE rather than GONE, so the check mark and mask keep their layout
        // space whether or not the item is selected.
        viewHolder.selectImageView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.maskView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView imageView;
        private ImageView selectImageView;
        private ImageView videoTagImageView;
        private View maskView;
    }
}
