/*
 * Feeds a RecyclerView with track rows and, while more pages exist, one trailing load-more row,
 * the same way the album adapter does. The extra row is a MusicDetailBean with an empty title, and
 * addDetails keeps it last. The media type fixed at construction picks the cover placeholder.
 * getDetails exposes the live list, load-more bean included, so a caller can act on the whole
 * sequence around a clicked position.
 */
package com.zenrevo.remote2.fm.music.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细列表适配器
 */
public class DetailAdapter extends RecyclerView.Adapter {

    private List<MusicDetailBean> details;

    private ItemCallback<MusicDetailBean> listener;

    private static final int TYPE_DETAIL = 0;

    private static final int TYPE_LOAD_MORE = 1;

    /**
     * Compared with "music" in bind; any other value, null included, gives the radio placeholder.
     */
    private String mediaType;

    public DetailAdapter(String mediaType)
    {
        this.mediaType = mediaType;
        details = new ArrayList<>();
    }

    /**
     * Does not notify the view; the following addDetails does. Because the list is then empty,
     * that call also starts a fresh load-more bean.
     */
    public void clear() {
        details.clear();
    }

    public void addDetails(List<MusicDetailBean> details, boolean hasNext) {

        MusicDetailBean loadMoreBean;
        int size = this.details.size();
        // Removes the trailing item and puts it back after the new tracks only when hasNext is
        // true. Example: [T1, more] plus [T2, T3] with hasNext false becomes [T1, T2, T3], so no
        // load-more row shows.
        if (size < 1) {
            loadMoreBean = new MusicDetailBean();
        } else {
            loadMoreBean = this.details.remove(size - 1);
        }

        this.details.addAll(details);
        if (hasNext) this.details.add(loadMoreBean);

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it change what is shown
     * without notifying the view.
     */
    public List<MusicDetailBean> getDetails(){
        return details;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (details == null || details.size() == 0) {
            return TYPE_DETAIL;
        }
        // A null or empty title marks the load-more row.
        String title = details.get(position).getTitle();
        return TextUtils.isEmpty(title) ? TYPE_LOAD_MORE : TYPE_DETAIL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_DETAIL:
                View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_detail_item, parent, false);
                return new DetailViewHolder(detailView);
            case TYPE_LOAD_MORE:
            default:
                View loadMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.remote2_load_more_item, parent, false);
                // Reuses the album adapter's empty holder, since load-more rows are never bound.
                return new AlbumAdapter.LoadMoreViewHolder(loadMore);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DETAIL) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            viewHolder.bind(details.get(position), position);
        }
    }

    public void setOnItemClickListener(ItemCallback<MusicDetailBean> listener) {
        this.listener = listener;
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {

        private int position;

        private MusicDetailBean detail;

        private TextView titleView;

        private ImageView coverView;

        private ImageView nextView;

        public DetailViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            coverView = (ImageView) itemView.findViewById(R.id.subImageView);
            nextView = (ImageView) itemView.findViewById(R.id.nextImageView);
            // Track rows never show the arrow, unlike album rows.
            nextView.setVisibility(View.GONE);
            // Reports the track and position from the last bind. The listener is looked up at
            // click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItem(detail, position);
                    }
                }
            });
        }

        public void bind(MusicDetailBean track, int position) {
            this.detail = track;
            this.position = position;

            titleView.setText(track.getTitle());

            int defaultRes;
            if("music".equals(mediaType))
            {
                defaultRes = R.drawable.music_detail_icon_default;
            }
            else{
                defaultRes = R.drawable.music_list_douban_icon_radio_default;
            }
            Glide.with(titleView.getContext()).load(track.getImgUrl()).placeholder(defaultRes).into(coverView);
        }
    }
}
