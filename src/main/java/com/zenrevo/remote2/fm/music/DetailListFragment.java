/*
 * Abstract base for a paged, pull-to-refresh list of the items in one album. onCreateView builds a
 * DetailAdapter from getSourceType, wires it to the RefreshableRecyclerView with this fragment as
 * refresh, load-more and item-click listener, then calls initViews. Refresh and load-more both go
 * through requestData, which checks albumId and the paging flags before calling the subclass's
 * fetchData. On attach, a non-empty getAlbumTitle is sent to a MusicSearchListener host as its
 * query.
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
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.fm.music.adapter.DetailAdapter;

abstract public class DetailListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemCallback<MusicDetailBean>,RefreshableRecyclerView.OnLoadMoreListener {
    /**
     * Source label passed to the DetailAdapter; it defaults to "music" and can be overridden. It
     * is read once in onCreateView, so later changes do not reach the adapter.
     */
    protected String getSourceType() {
        return "music";
    }

    private static final String TAG = AlbumListFragment.class.getSimpleName();

    /**
     * Argument keys for album id, category name and album name; nothing in this class reads them.
     */
    public static final String EXTRA_ALBUM_ID = "ExtraAlbumId";
    public static final String EXTRA_CATEGORY_NAME = "ExtraCategoryName";
    public static final String EXTRA_ALBUM_NAME = "ExtraAlbumName";
    protected RefreshableRecyclerView recyclerView;
    protected DetailAdapter adapter;
    protected String albumId;
    protected String categoryName;
    protected String albumName;
    /**
     * Paging state: a refresh resets page to 1 and hasMore to true, while advancing page, clearing
     * hasMore and toggling loading are left to fetchData.
     */
    protected int page = 1;
    protected boolean hasMore = true;
    protected boolean loading = false;
    protected static final int PAGE_SIZE = 20;

    public DetailListFragment() {
    }

    private void initRecyclerView(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicDetailRecyclerView);
        adapter = new DetailAdapter(getSourceType());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    abstract protected void initViews();

    abstract protected void fetchData(boolean isRefresh);

    /**
     * A refresh resets paging first. A null or empty albumId only stops the spinner. Otherwise a
     * spent list (hasMore false, reachable only on load-more) stops the spinner and returns, a
     * refresh turns the spinner on, and fetchData runs only while loading is false. Example:
     * albumId set, loading true and onRefresh gives page 1 with the spinner on, but no fetch until
     * loading is cleared.
     */
    protected void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            hasMore = true;
        }
        if (TextUtils.isEmpty(albumId)) {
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
        View rootView = inflater.inflate(R.layout.remote2_music_detail_fragment_layout, container, false);
        initRecyclerView(rootView);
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
        Log.d(TAG, "onLoadMore");
        requestData(false);
    }

    /**
     * Title offered to the host as a search query on attach; null by default, which suppresses the
     * call.
     */
    public String getAlbumTitle() {
        return null;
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

    /**
     * This runs before onCreateView, so an override of getAlbumTitle cannot rely on the views. The
     * host is told only when it implements MusicSearchListener and the title is non-empty.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String title = getAlbumTitle();
        if (activity instanceof MusicSearchListener && !TextUtils.isEmpty(title)) {
            ((MusicSearchListener) activity).onQueryChanged(getAlbumTitle());
        }
    }
}
