/*
 * Shows the program rows of one album in a RecyclerView, paged the same way as the album list.
 * addDetails moves the trailing footer entry behind each new page and keeps it only while more
 * pages exist. Any entry with an empty title is drawn as the load-more row. The sourceType given
 * at construction picks the cover placeholder for every row. getDetails exposes the live list, so
 * a caller can act on the whole set together with the position that DetailViewHolder reports
 * through the registered ResultCallback.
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
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DetailListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 1;

    private List<MusicDetailBean> details = new ArrayList<>();
    private String sourceType;

    public DetailListAdapter(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Clears in place without notifying RecyclerView; QingtingDetailFragment calls addDetails
     * right after, which redraws.
     */
    public void clear() {
        details.clear();
    }

    /**
     * For [P1, footer], addDetails([P2], true) gives [P1, P2, footer]. With hasMore false it gives
     * [P1, P2], and no load-more row is shown.
     */
    public void addDetails(List<MusicDetailBean> details, boolean hasMore) {
        // the last entry is taken as the load-more footer and moved behind the new items
        MusicDetailBean footer = this.details.size() < 1 ? new MusicDetailBean()
                : this.details.remove(this.details.size() - 1);

        this.details.addAll(details);

        if (hasMore) {
            this.details.add(footer);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, with the footer entry included when present;
     * positions reported by row clicks index into this list.
     */
    public List<MusicDetailBean> getDetails() {
        return details;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (details == null || details.size() == 0) {
            return VIEW_TYPE_ITEM;
        } else {
            MusicDetailBean playItem = details.get(position);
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_detail_item, parent, false);
            viewHolder = new DetailViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_item, parent, false);
            // Reuses the footer holder from AlbumListAdapter; that class is static, so no adapter
            // instance is needed.
            viewHolder = new AlbumListAdapter.LoadMoreViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((DetailViewHolder) holder).bind(details.get(position), position);
        }
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        private MusicDetailBean detail;
        private int position;

        private TextView titleView;
        private ImageView coverView;
        private ImageView nextView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            coverView = (ImageView) itemView.findViewById(R.id.subImageView);
            nextView = (ImageView) itemView.findViewById(R.id.nextImageView);

            // GONE removes the arrow from the layout so the title can use its space, unlike the
            // INVISIBLE setting in AlbumListAdapter.
            nextView.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // detail and position are those stored by the latest bind.
                    if (itemClickListener != null) {
                        itemClickListener.onResult(detail, position);
                    }
                }
            });
        }

        public void bind(MusicDetailBean detail, int position) {
            this.detail = detail;
            this.position = position;

            titleView.setText(detail.getTitle());

            int placeHolderId;
            // The constant is on the left of equals, so a null sourceType falls to the radio
            // placeholder instead of throwing.
            if ("music".equals(sourceType)) {
                placeHolderId = R.drawable.music_detail_icon_default;
            } else {
                placeHolderId = R.drawable.music_list_douban_icon_radio_default;
            }

            Glide.with(titleView.getContext())
                    .load(detail.getImgUrl())
                    .placeholder(placeHolderId)
                    .into(coverView);
        }
    }

    private ResultCallback<MusicDetailBean> itemClickListener;

    public void setOnItemClickListener(ResultCallback<MusicDetailBean> listener) {
        itemClickListener = listener;
    }

}
