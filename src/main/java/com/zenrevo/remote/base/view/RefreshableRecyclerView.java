/*
 * Wraps a RecyclerView in a SwipeRefreshLayout, both inflated from one layout. A pull-down is
 * forwarded to the listener set with setOnRefreshListener. Scrolling to the last item and stopping
 * there calls the OnLoadMoreListener. The scroll listener records lastVisiblePosition on each
 * scroll step and compares it with the adapter's item count when scrolling goes idle. A vertical
 * LinearLayoutManager is created here, so callers supply only an adapter. The spinner stays until
 * the caller calls setRefreshing(false).
 */
package com.zenrevo.remote.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrevo.remote.R;

public class RefreshableRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = RefreshableRecyclerView.class.getSimpleName();
    public static final int NO_POSITION = -1;

    public RefreshableRecyclerView(Context context) {
        this(context, null);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Index of the last visible item after the latest scroll step. It starts at 0 and changes only
     * in onScrolled, so a list that never scrolls keeps 0.
     */
    private int lastVisiblePosition;

    public RefreshableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
        initView();
    }

    private void applyAttributes(AttributeSet attrs) {
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this FrameLayout, so both
        // lookups below search inside this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.refreshable_recyclerview_layout, this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        // The spinner travels from offset 0 to 24 dp, converted to pixels for the screen; at
        // density 2.0 the end offset is 48 px.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Ask for more items once scrolling stops on the last item
                if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 items the last index is 19, and 19 + 1 == 20 triggers a load; this
                    // repeats each time scrolling stops at the end until the count grows.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored and any earlier adapter stays, both here and in the
        // RecyclerView; the load-more check counts items from this field.
        if (adapter != null) {
            this.adapter = adapter;
            recyclerView.setAdapter(this.adapter);
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh");
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
