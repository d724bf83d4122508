/*
 * Shows favourite items in a RecyclerView with two modes: in normal mode a tap passes the item's
 * bean and position to the item-click callback, and in edit mode a tap toggles the item's checked
 * flag and notifies a reload listener. The adapter keeps every holder it creates, so enterEditMode
 * and exitEditMode can update existing rows at once. bind re-applies the current mode, so rows
 * bound later match it. Checked state lives on the beans themselves, and exitEditMode clears it.
 */
package com.zenrevo.remote.fm.favourite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.callback.Reloadable;
import com.zenrevo.remote.fm.favourite.bean.FavoriteBean;
import com.zenrevo.remote.fm.view.FavoriteRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter{
    private static final String TAG = FavoriteAdapter.class.getSimpleName();

    private static final int TYPE_NORMAL = 1000;// 普通模式
    private static final int TYPE_CHECKABLE = 2000;// 可勾选的模式
    /**
     * Read by each holder's bind and onClick; only enterEditMode and exitEditMode change it.
     */
    private int mode = TYPE_NORMAL;
    private List<FavoriteBean> favorites;
    private ResultCallback<FavoriteBean> itemClickListener;
    /**
     * Every holder made by onCreateViewHolder is added here and none is ever removed, so mode
     * switches reach holders that are not currently bound.
     */
    private List<FavoriteViewHolder> viewHolders = new ArrayList<>();
    /**
     * Receives reload() after every checkbox toggle in edit mode.
     */
    private Reloadable checkListener;

    public void setCheckListener(Reloadable checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(ResultCallback<FavoriteBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets the mode before revealing existing rows; rows bound afterwards pick the mode up in bind
     * through scrollToRevealed.
     */
    public synchronized void enterEditMode() {
        this.mode = TYPE_CHECKABLE;
        for (FavoriteViewHolder viewHolder : viewHolders) {
            viewHolder.enterEditMode();
        }
    }

    /**
     * Clears the checked flag on every bean as well as on each holder, so no selection carries
     * into the next edit session.
     */
    public synchronized void exitEditMode() {
        this.mode = TYPE_NORMAL;
        if (favorites != null) {
            for (FavoriteBean favorite : favorites) {
                favorite.setChecked(false);
            }
        }
        for (FavoriteViewHolder viewHolder : viewHolders) {
            viewHolder.exitEditMode();
        }
    }

    /**
     * Keeps the caller's list itself, so exitEditMode clears the checked flags on the caller's
     * beans; a null list gives zero rows.
     */
    public void setData(List<FavoriteBean> favorites) {
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FavoriteViewHolder viewHolder = new FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fm_favorite, parent, false));
        viewHolders.add(viewHolder);
        return viewHolder;
    }

    /**
     * RecyclerView only binds positions below getItemCount, which is 0 while favorites is null, so
     * the list is non-null here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FavoriteViewHolder) holder).bind(favorites.get(position), position);
    }

    @Override
    public int getItemCount() {
        return favorites == null ? 0 : favorites.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private FavoriteRelativeLayout rootView;
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private CheckBox checkBox;
        private FavoriteBean bean;
        /**
         * Position captured at bind time and reported unchanged to the item-click callback.
         */
        private int position;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.fm_favorite_item_checkbox);
            titleView = (TextView) itemView.findViewById(R.id.fm_favorite_item_title_tv);
            subtitleView = (TextView) itemView.findViewById(R.id.fm_favorite_item_subtitle_tv);
            rootView = (FavoriteRelativeLayout) itemView.findViewById(R.id.fm_favorite_root);
            iconView = (ImageView) itemView.findViewById(R.id.fm_favorite_item_icon_iv);

            itemView.setOnClickListener(this);
        }

        public void bind(FavoriteBean bean, int position) {
            this.bean = bean;
            this.position = position;
            // The checkbox is set from the bean because a recycled holder may still show the
            // previous item's state.
            checkBox.setChecked(this.bean.isChecked());
            titleView.setText(bean.getName());
            subtitleView.setText(FmTvDataConverter.getDisplaySubtitle(this.bean));
            Glide.with(titleView.getContext()).load(bean.getImg_url()).placeholder(R.drawable.music_detail_icon_default).into(iconView);

            // Re-applies the current mode, since the holder may last have been laid out under the
            // other mode.
            switch (mode) {
                case TYPE_NORMAL:
                    rootView.resetScroll();
                    break;
                case TYPE_CHECKABLE:
                    rootView.scrollToRevealed();
                    break;
            }
        }

        public void enterEditMode() {
            rootView.reveal();
        }

        /**
         * Only the checkbox is cleared here; the adapter's exitEditMode clears the beans' checked
         * flags, so later binds show them unchecked too.
         */
        public void exitEditMode() {
            rootView.hide();
            checkBox.setChecked(false);
        }

        /**
         * Flips the checkbox first and then copies its new state into the bean, so the two stay
         * equal.
         */
        public void toggleChecked() {
            checkBox.setChecked(!checkBox.isChecked());
            bean.setChecked(checkBox.isChecked());
        }

        @Override
        public void onClick(View v) {
            // In edit mode a tap only toggles and notifies the check listener; the item-click
            // callback fires only in normal mode.
            if (mode == TYPE_CHECKABLE) {
                toggleChecked();
                if (checkListener != null) {
                    checkListener.reload();
                }
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onResult(bean, position);
                }
            }
        }
    }
}
