/*
 * Shows a list of music categories in a RecyclerView and replaces the whole list on each
 * setCategories call. getItemViewType gives entries without a title a plain placeholder layout,
 * and only titled entries are bound. Tapping a bound row passes its category and position to the
 * registered ResultCallback.
 */
package com.zenrevo.remote.fm.music.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    /**
     * Null until setCategories runs; getItemCount reports 0 while it is null.
     */
    private List<MusicCategoryBean> categories;

    /**
     * Clears the held list in place without notifying RecyclerView. Because the list is held by
     * reference, the caller's list is emptied too, and the rows change only on the next notify.
     */
    public void clear() {
        categories.clear();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setCategories(List<MusicCategoryBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_empty_item, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
            viewHolder = new CategoryViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows show a fixed layout and are not bound.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((CategoryViewHolder) holder).bind(categories.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // entries without a title are rendered as empty placeholders
        MusicCategoryBean category = categories.get(position);
        if (!TextUtils.isEmpty(category.getTitle())) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private MusicCategoryBean category;
        private int position;

        private TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);

            // The click handler reads the category and position stored by the latest bind, and
            // looks up the listener only at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onResult(category, position);
                    }
                }
            });
        }

        public void bind(MusicCategoryBean category, int position) {
            this.category = category;
            this.position = position;

            titleView.setText(category.getTitle());
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ResultCallback<MusicCategoryBean> itemClickListener;

    public void setOnItemClickListener(ResultCallback<MusicCategoryBean> listener) {
        itemClickListener = listener;
    }
}
