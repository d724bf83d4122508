/*
 * Abstract base for a paged, pull-to-refresh list of the albums in one category. onCreateView
 * inflates the layout, wires the RefreshableRecyclerView to an AlbumAdapter with this fragment as
 * refresh, load-more and item-click listener, and then lets the subclass run initViews.
 * Pull-to-refresh and reaching the list end both go through requestData, which resets or keeps the
 * paging state and decides whether to call the subclass's fetchData. A request reaches fetchData
 * only once the subclass has set categoryId.
 */
package com.zenrevo.remote2.fm.music;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote2.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.music.adapter.AlbumAdapter;

abstract public class AlbumListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemCallback<MusicAlbumBean>,RefreshableRecyclerView.OnLoadMoreListener {

    private static final String TAG = AlbumListFragment.class.getSimpleName();
    /**
     * Argument keys for a category id and name; nothing in this class reads them.
     */
    public static final String EXTRA_CATEGORY_ID = "ExtraCategoryId";
    public static final String EXTRA_CATEGORY_NAME = "ExtraCategoryName";
    protected RefreshableRecyclerView recyclerView;
    protected AlbumAdapter adapter;
    protected String categoryId;
    protected String categoryName;

    /**
     * Paging state shared with subclasses: every refresh resets page to 1 and hasMore to true,
     * while advancing page, clearing hasMore and toggling loading are left to fetchData.
     */
    protected int page = 1;
    protected boolean hasMore = true;
    protected boolean loading = false;
    protected static final int PAGE_SIZE = 20;

    public AlbumListFragment() {
    }

    private void initRecyclerView(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicAlbumRecyclerView);
        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    abstract protected void initViews();

    abstract protected void fetchData(boolean isRefresh);

    /**
     * A refresh resets paging first, so an earlier end-of-list never blocks it. With no categoryId
     * the spinner is stopped and nothing is fetched. When hasMore is false, which can only happen
     * on load-more, the spinner is stopped. A refresh shows the spinner, and fetchData is skipped
     * while loading is true, so an overlapping request is dropped rather than queued. Example:
     * page 3 and hasMore false; loadMore stops the spinner and returns, while onRefresh sets page
     * 1 and hasMore true and calls fetchData(true).
     */
    protected void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            hasMore = true;
        }
        if (TextUtils.isEmpty(categoryId)) {
            recyclerView.setRefreshing(false);
        } else {
            if (!hasMore) {
                recyclerView.setRefreshing(false);
                return;
            }
            if (isRefresh)
                recyclerView.setRefreshing(true);
            if (!loading)
                fetchData(isRefresh);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.remote2_music_album_fragment_layout, container, false);
        initRecyclerView(rootView);
        // initViews runs after initRecyclerView, so subclasses can rely on recyclerView and
        // adapter being set.
        initViews();
        return rootView;
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh");
        requestData(true);
    }

    @Override
    public void loadMore() {
        Log.d(TAG, "onLoadMore,page=" + page);
        requestData(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
