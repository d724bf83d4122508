/*
 * Shows favorite beans in a RecyclerView and switches every row between a normal mode and an edit
 * mode with checkboxes. The adapter keeps a shared editMode flag and a list of every holder it has
 * created, so enterEditMode and exitEditMode can update rows directly without a rebind. bind then
 * sets the same state on each row it fills. A click reads editMode at that moment: in edit mode it
 * toggles the row's check and calls the selection listener, and in normal mode it passes the bean
 * and its position to the item click listener.
 */
package com.zenrevo.remote2.fm.favourite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote.fm.favourite.bean.FavoriteBean;
import com.zenrevo.remote2.fm.listener.Refreshable;
import com.zenrevo.remote.fm.view.FavoriteRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏adapter
 */

public class FavoriteAdapter extends RecyclerView.Adapter {
    private static final String TAG = FavoriteAdapter.class.getSimpleName();
    /**
     * Null until setItems runs, and getItemCount treats null as zero rows; the caller's list is
     * kept by reference, so toggleChecked writes checked flags straight into the caller's beans.
     */
    private List<FavoriteBean> items;
    private Refreshable selectionListener;
    private ItemCallback<FavoriteBean> itemClickListener;

    /**
     * These two values are only compared against editMode; the numbers are distinct tags and are
     * never shown.
     */
    private static final int MODE_NORMAL = 1000;
    private static final int MODE_EDIT = 2000;
    private int editMode = MODE_NORMAL;

    /**
     * Filled in onCreateViewHolder and never emptied here, so a mode switch reaches on-screen rows
     * and recycled rows alike.
     */
    private List<FavoriteViewHolder> holders = new ArrayList<>();

    public void setSelectionListener(Refreshable selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemClickListener(ItemCallback<FavoriteBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets the mode before touching the holders, so any row bound afterwards also gets the edit
     * layout through bind.
     */
    public synchronized void enterEditMode() {
        editMode = MODE_EDIT;
        for (FavoriteViewHolder holder : holders) {
            holder.showEditMode();
        }
    }

    /**
     * The beans' checked flags are cleared as well as the checkboxes, so a selection does not
     * carry over into the next edit session or reappear when rows are rebound.
     */
    public synchronized void exitEditMode() {
        editMode = MODE_NORMAL;
        if (items != null) {
            for (FavoriteBean bean : items) {
                bean.setChecked(false);
            }
        }
        for (FavoriteViewHolder holder : holders) {
            holder.hideEditMode();
        }
    }

    public void setItems(List<FavoriteBean> items) {
        this.items = items;
        // Rebinds every row, and bind picks the layout for the current mode.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FavoriteViewHolder holder = new FavoriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.remote2_item_fm_favorite, parent, false));
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        // getItemCount returned more than zero to reach this call, so items is not null here.
        viewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FavoriteBean item;
        private int position;
        private CheckBox checkBox;
        private TextView titleView;
        private TextView subtitleView;
        private FavoriteRelativeLayout rootLayout;
        private ImageView iconView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.fm_favorite_item_checkbox);
            titleView = (TextView) itemView.findViewById(R.id.fm_favorite_item_title_tv);
            subtitleView = (TextView) itemView.findViewById(R.id.fm_favorite_item_subtitle_tv);
            rootLayout = (FavoriteRelativeLayout) itemView.findViewById(R.id.fm_favorite_root);
            iconView = (ImageView) itemView.findViewById(R.id.fm_favorite_item_icon_iv);

            itemView.setOnClickListener(this);
        }

        /**
         * The position is stored so that onClick can report the index the row had when it was
         * bound.
         */
        public void bind(FavoriteBean item, int position) {
            this.item = item;
            this.position = position;
            checkBox.setChecked(this.item.isChecked());
            titleView.setText(item.getName());
            subtitleView.setText(FMHelper.getAudioSubtitle(this.item));
            Glide.with(titleView.getContext()).load(item.getImg_url()).placeholder(R.drawable.music_detail_icon_default).into(iconView);

            // Recycled holders can carry the layout of the other mode, so bind always sets one:
            // resetScroll or scrollToRevealed here, while mode switches use hide and reveal.
            switch (editMode) {
                case MODE_NORMAL:
                    rootLayout.resetScroll();
                    break;

                case MODE_EDIT:
                    rootLayout.scrollToRevealed();
                    break;
            }
        }

        public void showEditMode() {
            rootLayout.reveal();
        }

        /**
         * Only the checkbox is cleared here; the adapter's exitEditMode clears the beans' checked
         * flags.
         */
        public void hideEditMode() {
            rootLayout.hide();
            checkBox.setChecked(false);
        }

        /**
         * Flips the view first and then copies its new state into the bean, so both agree; for
         * example, an unchecked row becomes checked and the bean gets setChecked(true).
         */
        public void toggleChecked() {
            checkBox.setChecked(!checkBox.isChecked());
            item.setChecked(checkBox.isChecked());
        }

        @Override
        public void onClick(View v) {
            switch (editMode) {
                case MODE_EDIT:
                    toggleChecked();
                    // Called after every toggle so the listener can react to the changed
                    // selection; a null listener just skips this.
                    if (selectionListener != null) {
                        selectionListener.refresh();
                    }
                    break;

                case MODE_NORMAL:
                    if (itemClickListener != null) {
                        // In normal mode a click never changes the checkbox; it only forwards the
                        // bean and the stored position.
                        itemClickListener.onItem(item, position);
                    }
                    break;
            }
        }
    }
}
