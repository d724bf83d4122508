/*
 * Feeds a RecyclerView with album rows and, while more pages exist, one load-more row after them.
 * The load-more row is not a flag. It is an extra MusicAlbumBean kept at the end of the list, and
 * getItemViewType tells it apart by its empty title. addAlbums keeps that bean last across
 * appends. onCreateViewHolder and onBindViewHolder pick the layout by row type, and album rows
 * pass clicks to the ItemCallback with the album and position they were last bound to.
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
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter {

    private static final int TYPE_ALBUM = 0;

    private static final int TYPE_LOAD_MORE = 1;

    private List<MusicAlbumBean> albums;

    private ItemCallback<MusicAlbumBean> listener;

    /**
     * Read only when an AlbumViewHolder is built, so setNextVisible changes the arrow only on
     * holders created after the call.
     */
    private boolean showNext;

    public AlbumAdapter() {
        albums = new ArrayList<>();
        showNext = true;
    }

    public void setNextVisible(boolean visible){
        showNext = visible;
    }

    /**
     * Does not notify the view; callers follow it with addAlbums, which does. Because the list is
     * then empty, that addAlbums also creates a fresh load-more bean.
     */
    public void clear() {
        albums.clear();
    }

    public void addAlbums(List<MusicAlbumBean> albums, boolean hasNext) {

        MusicAlbumBean loadMoreBean;
        int size = this.albums.size();
        // Takes the last item off before appending, so the load-more bean stays at the end.
        // Example: [A, B, more] plus [C, D] with hasNext true becomes [A, B, C, D, more]. With
        // hasNext false it becomes [A, B, C, D].
        if (size < 1) {
            loadMoreBean = new MusicAlbumBean();
        } else {
            loadMoreBean = this.albums.remove(size - 1);
        }
        this.albums.addAll(albums);
        if (hasNext) this.albums.add(loadMoreBean);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (albums == null || albums.size() == 0) {
            return TYPE_ALBUM;
        }
        // A bean with a null or empty title is the load-more row.
        String title = albums.get(position).getTitle();
        return TextUtils.isEmpty(title) ? TYPE_LOAD_MORE : TYPE_ALBUM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_ALBUM:
                View albumView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
                return new AlbumViewHolder(albumView);
            case TYPE_LOAD_MORE:
            // Any unknown view type also gets the load-more layout.
            default:
                View loadMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.remote2_load_more_item, parent, false);
                return new LoadMoreViewHolder(loadMore);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Load-more rows need no binding. The cast holds because onCreateViewHolder gives the
        // album type an AlbumViewHolder.
        if (getItemViewType(position) == TYPE_ALBUM) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            viewHolder.bind(albums.get(position), position);
        }
    }

    public void setOnItemClickListener(ItemCallback<MusicAlbumBean> listener) {
        this.listener = listener;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private int position;

        private MusicAlbumBean album;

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
            if(showNext) {
                nextView.setVisibility(View.VISIBLE);
            }else{
                nextView.setVisibility(View.INVISIBLE);
            }
            // The listener is read at click time, so setOnItemClickListener also reaches rows that
            // already exist. album stays null until the first bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItem(album, position);
                    }
                }
            });

        }

        public void bind(MusicAlbumBean album, int position) {
            this.album = album;
            this.position = position;

            titleView.setText(album.getTitle());
            subTitleView.setText(album.getDesc());

            // The default album icon is shown while Glide loads the cover.
            Glide.with(titleView.getContext()).load(album.getImgUrl()).placeholder(R.drawable.music_list_icon_album_default).into(coverView);
        }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);

        }
    }
}
