/*
 * Shows a list of channel entries, each row a cover image and a name, and reports a tap on a row
 * to the registered ItemCallback with that row's entry and position. setItems swaps in the
 * caller's list and redraws every row. Each view holder remembers the entry and position from its
 * latest bind so its own click handler can report them.
 */
package com.zenrevo.remote2.fm.douban.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote.fm.bean.douban.DouBanCategories;

import java.util.List;

/**
 * Album适配器
 *
 */

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, held by reference rather than copied; null until setItems, which
     * getItemCount reports as zero rows.
     */
    private List<DouBanCategories.GroupsBean.ChlsBean> items;

    private ItemCallback<DouBanCategories.GroupsBean.ChlsBean> listener;

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView coverView;
        private TextView titleView;
        /**
         * Entry and position from the latest bind, read by onClick; RecyclerView reuses holders,
         * so these change on every rebind.
         */
        private DouBanCategories.GroupsBean.ChlsBean item;
        private int position;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.subImageView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            itemView.setOnClickListener(this);
        }

        public void bind(DouBanCategories.GroupsBean.ChlsBean item, int position){
            this.item = item;
            this.position = position;
            titleView.setText(this.item.getName());

            // Glide ties the load to the row view's context and shows the placeholder until the
            // cover has loaded.
            Glide.with(titleView.getContext()).load(this.item.getCover())
                    .placeholder(R.drawable.music_list_douban_icon_radio_default)
                    .into(coverView);
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItem(item, position);
            }
        }
    }

    public void setOnItemClickListener(ItemCallback<DouBanCategories.GroupsBean.ChlsBean> listener){
        this.listener = listener;
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too; no notify is sent, so
     * rows already on screen stay until the next redraw.
     */
    public void clear(){
        if(items != null){
            items.clear();
        }
    }

    public void setItems(List<DouBanCategories.GroupsBean.ChlsBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.douban_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((AlbumViewHolder)holder).bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
