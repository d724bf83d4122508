/*
 * Lists music categories in a RecyclerView, showing a blank placeholder row for any category whose
 * title is empty. setCategories keeps the caller's own list by reference. Only titled rows are
 * bound and clickable, and a click goes to the ItemCallback with the category and its bound
 * position.
 */
package com.zenrevo.remote2.fm.music.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;

import java.util.List;

/**
 * 分类列表适配器
 */

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Null until setCategories is called; getItemCount then reports no rows.
     */
    private List<MusicCategoryBean> categories;

    private ItemCallback<MusicCategoryBean> listener;

    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_EMPTY = 2;

    public CategoryAdapter() {
    }

    /**
     * Empties the list passed to setCategories, which is the caller's object, and does not notify
     * the view.
     */
    public void clear(){
        categories.clear();
    }

    public void setCategories(List<MusicCategoryBean> categories){
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_EMPTY gets the category layout.
        boolean isEmpty = (viewType == TYPE_EMPTY);
        return isEmpty ? new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_empty_item, parent, false)) :
                new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty rows keep their inflated layout and get no data.
        if(getItemViewType(position) == TYPE_CATEGORY){
            CategoryViewHolder categoryView = (CategoryViewHolder) holder;
            categoryView.bind(categories.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A category with a null or empty title becomes an empty row.
        return !TextUtils.isEmpty(categories.get(position).getTitle()) ? TYPE_CATEGORY : TYPE_EMPTY;
    }

    public void setOnItemClickListener(ItemCallback<MusicCategoryBean> listener) {
        this.listener = listener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private int position;

        private MusicCategoryBean category;

        private TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            // A click reports the category and position the holder was last bound to. Before any
            // bind, the category is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItem(category, position);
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
}
