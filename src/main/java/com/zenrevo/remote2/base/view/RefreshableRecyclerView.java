/*
 * Wraps a pull-to-refresh layout around a vertical list and adds a load-more trigger. The inflated
 * layout supplies both inner views. The swipe layout reports pulls to this view, which passes them
 * on to the listener the caller set. A scroll listener records the last visible row and, once
 * scrolling settles on the final adapter item, asks the load-more listener for more. Callers set
 * the adapter and listeners, then call setRefreshing(false) when their reload finishes so the
 * spinner stops.
 */
package com.zenrevo.remote2.base.view;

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

/**
 * 支持下拉刷新和加载更多的RecyclerView
 */
public class RefreshableRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    public static final int INVALID_POSITION = -1;

    private static final String TAG = RefreshableRecyclerView.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private RecyclerView.Adapter adapter;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Index of the last row on screen; it starts at 0, is updated in each onScrolled callback and
     * is read only when scrolling stops.
     */
    private int lastVisiblePosition;

    public RefreshableRecyclerView(Context context) {
        this(context, null);
    }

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
        // Inflating with this as root attaches the layout's children directly to this frame, so
        // the lookups below search inside it.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.refreshable_recyclerview_layout, this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                                                   android.R.color.holo_red_light, android.R.color.holo_orange_light,
                                                   android.R.color.holo_green_light);
        // This view is the swipe layout's only listener and relays each pull through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        // 24 dp converted to pixels for the current screen density, for example 48 px at density
        // 2.0; the cast drops any fraction. The spinner then travels from offset 0 down to that
        // point.
        int scrollDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefreshLayout.setProgressViewOffset(false, 0, scrollDistance);

        // Created before the scroll listener, which reads it on every scroll to find the last
        // visible row.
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
                if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when the idle list shows the adapter's final item: with 20 items,
                    // last visible index 19 gives 19 + 1 == 20. Each new settle at the bottom
                    // calls loadMore again, so the listener must cope with repeat calls.
                    if (lastVisiblePosition + 1 == adapter.getItemCount() && loadMoreListener != null) {
                        loadMoreListener.loadMore();
                    }
                }
            }
        });
        // Tells the list that adapter content changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A null adapter is ignored, leaving any earlier adapter both on the list and as the one the
     * load-more check counts.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;
            recyclerView.setAdapter(adapter);
        }
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh");
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Shows or hides the spinner; after a pull it keeps spinning until the caller passes false
     * here.
     */
    public void setRefreshing(boolean refreshing){
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }
}
