/*
 * Shows album rows in a RecyclerView and keeps an optional load-more footer at the end of the
 * list. Callers add data page by page with addAlbums. It takes the current last entry off the
 * list, appends the new albums, and puts that entry back only when more pages exist.
 * getItemViewType treats any entry with an empty title as the footer. A tap on an album row
 * reports its bean and its bound position through the registered ResultCallback.
 */
package com.zenrevo.remote.fm.music.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 1;

    /**
     * Holds the albums plus, when present, one trailing footer entry, so getItemCount counts the
     * footer row too.
     */
    private List<MusicAlbumBean> albums = new ArrayList<>();

    /**
     * Read only when an AlbumViewHolder is constructed, so a change reaches rows created
     * afterwards but not holders RecyclerView already keeps.
     */
    private boolean showNextArrow = true;

    public void setShowNextArrow(boolean showNextArrow) {
        this.showNextArrow = showNextArrow;
    }

    /**
     * Empties the list without notifying RecyclerView; QingtingAlbumFragment calls addAlbums right
     * after, and its notifyDataSetChanged redraws the rows.
     */
    public void clear() {
        albums.clear();
    }

    /**
     * With the list [A, B, footer], addAlbums([C, D], true) yields [A, B, C, D, footer], and
     * addAlbums([C, D], false) yields [A, B, C, D]. On an empty list a fresh MusicAlbumBean serves
     * as the footer. The whole list is redrawn rather than just the inserted range.
     */
    public void addAlbums(List<MusicAlbumBean> albums, boolean hasMore) {

        // the last entry is taken as the load-more footer and moved behind the new items
        MusicAlbumBean footer = this.albums.size() < 1 ? new MusicAlbumBean()
                : this.albums.remove(this.albums.size() - 1);

        this.albums.addAll(albums);

        if (hasMore) {
            this.albums.add(footer);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has no entry to inspect, so the plain item type is returned.
        if (albums == null || albums.size() == 0) {
            return VIEW_TYPE_ITEM;
        } else {
            MusicAlbumBean playItem = albums.get(position);
            // A blank title marks the footer entry, which gets the load-more layout and is never
            // bound.
            if (TextUtils.isEmpty(playItem.getTitle())) {
                return VIEW_TYPE_LOAD_MORE;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
            viewHolder = new AlbumViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_item, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind; only album rows receive their bean and position.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((AlbumViewHolder) holder).bind(albums.get(position), position);
        }
    }

    /**
     * Non-static so it can read the adapter's showNextArrow and itemClickListener.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private MusicAlbumBean meta;
        private int position;

        private TextView titleView;
        private TextView subTitleView;
        private ImageView coverView;
        private ImageView nextView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            subTitleView = (TextView) itemView.findViewById(R.id.subTitleTv);
            coverView = (ImageView) itemView.findViewById(R.id.subImageView);
            nextView = (ImageView) itemView.findViewById(R.id.nextImageView);

            // INVISIBLE keeps the arrow's space in the layout, so the text area has the same width
            // either way.
            if (showNextArrow) {
                nextView.setVisibility(View.VISIBLE);
            } else {
                nextView.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // meta and position come from the latest bind. The listener is looked up at
                    // click time, so one registered after rows exist still receives taps.
                    if (itemClickListener != null) {
                        itemClickListener.onResult(meta, position);
                    }
                }
            });
        }

        public void bind(MusicAlbumBean meta, int position) {
            this.meta = meta;
            this.position = position;

            titleView.setText(meta.getTitle());
            subTitleView.setText(meta.getDesc());
            Glide.with(titleView.getContext())
                    .load(meta.getImgUrl())
                    .placeholder(R.drawable.music_list_icon_album_default)
                    .into(coverView);
        }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ResultCallback<MusicAlbumBean> itemClickListener;

    public void setOnItemClickListener(ResultCallback<MusicAlbumBean> listener) {
        itemClickListener = listener;
    }

}
