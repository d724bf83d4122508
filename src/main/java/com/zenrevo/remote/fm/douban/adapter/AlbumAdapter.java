/*
 * Shows a list of channel entries, each row with a name and a cover image loaded through Glide,
 * and reports taps to a ResultCallback. setAlbums swaps in a new list and redraws every row. Each
 * holder keeps the entry and position from its last bind and hands both to the callback when its
 * row is clicked.
 */
package com.zenrevo.remote.fm.douban.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.fm.bean.douban.DouBanCategories;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list object as passed to setAlbums, so clear() empties that same list in
     * place.
     */
    private List<DouBanCategories.GroupsBean.ChlsBean> albums;

    private ResultCallback<DouBanCategories.GroupsBean.ChlsBean> clickListener;

    public void setClickListener(ResultCallback<DouBanCategories.GroupsBean.ChlsBean> clickListener) {
        this.clickListener = clickListener;
    }

    public void clear() {
        if (albums != null) {
            albums.clear();
        }
    }

    public void setAlbums(List<DouBanCategories.GroupsBean.ChlsBean> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.douban_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        // The position indexes the list directly and is also stored in the holder for the click
        // callback.
        albumViewHolder.bind(albums.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Stays null until setAlbums is called; reporting zero rows keeps onBindViewHolder from
        // reading it.
        return albums == null ? 0 : albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private DouBanCategories.GroupsBean.ChlsBean album;
        private int position;
        private ImageView coverView;
        private TextView titleView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.subImageView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            // The listener is registered once per holder; it reads the album and position fields
            // that bind overwrites, so a recycled holder reports the item it currently shows.
            itemView.setOnClickListener(this);
        }

        public void bind(DouBanCategories.GroupsBean.ChlsBean album, int position) {
            this.album = album;
            this.position = position;
            this.titleView.setText(this.album.getName());
            // The placeholder drawable shows until the cover loads; loading into the same
            // ImageView replaces any earlier request for a recycled row.
            Glide.with(titleView.getContext()).load(this.album.getCover()).placeholder(R.drawable.music_list_douban_icon_radio_default).into(coverView);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The row position is passed in the callback's requestId slot.
                clickListener.onResult(album, position);
            }
        }
    }
}
