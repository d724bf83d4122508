/*
 * Horizontal list of actors built on a RecyclerView inflated from its own layout. setDataList
 * hands a new list to the adapter and refreshes every item. Item clicks travel from the adapter
 * through a fixed inner listener to the listener stored by setOnItemClickListener. An inner item
 * decoration leaves a gap to the right of each item and paints its drawable into the gaps between
 * visible items.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.MovieInfoActorListAdapter;
import com.zenrevo.remote.adapter.MovieInfoActorListItemViewHolder;
import com.zenrevo.remote.beans.MovieActorInfo;
import com.zenrevo.remote.manager.FixedLinearLayoutManager;

import java.util.List;

public class MovieInfoActorListView extends LinearLayout {
    private RecyclerView list;
    private MovieInfoActorListAdapter adapter;
    private MovieInfoActorListItemViewHolder.OnItemClickListener onItemClickListener;

    public MovieInfoActorListView(Context context) {
        super(context);
        init(context);
    }

    public MovieInfoActorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MovieInfoActorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setDataList(List<MovieActorInfo> dataList) {
        adapter.setDataList(dataList);
        // notifyDataSetChanged rebinds every item rather than animating per-item changes.
        adapter.notifyDataSetChanged();
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_movie_info_actor_list, this);
        list = (RecyclerView) findViewById(R.id.list);
        adapter = new MovieInfoActorListAdapter();
        // Set once; the current onItemClickListener is read at click time, so it can be swapped or
        // left null.
        adapter.setOnItemClickListener(new MovieInfoActorListItemViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        // Horizontal and not reversed, so the first item sits at the start.
        FixedLinearLayoutManager layoutManager = new FixedLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // A color resource yields a ColorDrawable, so the divider width comes from the
        // movie_actor_divider dimension rather than from the drawable; being transparent, the
        // divider only adds space.
        list.addItemDecoration(new DividerItemDecoration(context.getResources().getDrawable(android.R.color.transparent)));
    }

    public MovieInfoActorListItemViewHolder.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(MovieInfoActorListItemViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private int mWidth;

        public DividerItemDecoration(Drawable drawable) {
            mDivider = drawable;
            // A ColorDrawable has no intrinsic size and reports -1, so its width must come from a
            // dimension resource.
            if (mDivider instanceof ColorDrawable) {
                mWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.movie_actor_divider);
            } else {
                mWidth = mDivider.getIntrinsicWidth();
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, including the last, gets mWidth of extra space on its right.
            outRect.set(0, 0, mWidth, 0);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            // Stops one short of the last child, so three visible children get two dividers. Each
            // divider starts at a child's right edge plus its right margin and spans mWidth across
            // the padded height.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mWidth;

                mDivider.setBounds(left, top, right, bottom);

                mDivider.draw(c);
            }
        }
    }
}
