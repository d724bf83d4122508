/*
 * Abstract base for a paged list of albums that match a search keyword. onCreateView wires an
 * AlbumAdapter into the RefreshableRecyclerView with this fragment as refresh, load-more and
 * item-click listener, then calls initViews. A new keyword arrives through setKeyword and restarts
 * the list, and refresh and load-more also go through requestData, which calls the subclass's
 * fetchData. The subclass turns a clicked album that has an id into a DetailListFragment, which
 * goes to the MusicItemListener set through setListener.
 */
package com.zenrevo.remote2.fm.music;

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
import com.zenrevo.remote2.fm.listener.MusicItemListener;
import com.zenrevo.remote2.fm.music.adapter.AlbumAdapter;

/**
 * ItemCallback is implemented raw, so onItem receives Object and has to cast.
 */
abstract public class SearchResultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemCallback,RefreshableRecyclerView.OnLoadMoreListener {
    private static final String TAG = SearchResultFragment.class.getSimpleName();

    public static final int PAGE_SIZE = 20;
    protected RefreshableRecyclerView recyclerView;
    protected AlbumAdapter adapter;
    protected MusicItemListener listener;
    protected String keyword;
    /**
     * Paging state: a refresh resets page and hasMore, while advancing page, clearing hasMore and
     * toggling loading are left to fetchData.
     */
    protected int page = 1;
    protected boolean hasMore = true;
    protected boolean loading = false;

    public SearchResultFragment() {
    }

    /**
     * The cast assumes the adapter holds only MusicAlbumBean items; a null item passes through to
     * handleItemClick, which checks for it.
     */
    @Override
    public void onItem(Object models, int position) {
        MusicAlbumBean model= (MusicAlbumBean) models;
        handleItemClick(model,position);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicDetailRecyclerView);
        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    abstract protected void initViews();

    abstract protected void fetchData(boolean isRefresh);

    /**
     * Every call restarts at page 1, even when the keyword is unchanged. It requires the view to
     * exist, since requestData uses recyclerView.
     */
    public void setKeyword(String keyword){
        this.keyword=keyword;
        requestData(true);
    }

    /**
     * A missing keyword or a spent list stops the spinner, and fetchData runs only while loading
     * is false. Example: keyword set, hasMore false, loadMore turns the spinner off with no fetch;
     * setKeyword then gives page 1, spinner on and, if not loading, fetchData(true).
     */
    protected void requestData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            hasMore = true;
        }
        if (TextUtils.isEmpty(keyword)) {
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
        View rootView = inflater.inflate(R.layout.remote2_search_fragment_layout, container, false);
        initRecyclerView(rootView);
        initViews();
        return rootView;
    }

    /**
     * Builds the detail screen for a clicked album; index is the clicked adapter position.
     */
    abstract protected DetailListFragment createDetailFragment(MusicAlbumBean bean,int index);

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void loadMore() {
        requestData(false);
    }

    /**
     * Only an album with a non-empty id and a registered listener leads to createDetailFragment;
     * any other click is just logged.
     */
    public void handleItemClick(MusicAlbumBean bean, int position) {
        final MusicAlbumBean beanF=bean;
        final int posF=position;
        if(bean!=null){
            Log.d(TAG, "onRecyclerItemClick,bean.getId()=" + bean.getId());
        }else{
            Log.d(TAG, "onRecyclerItemClick,bean is null" );
        }
        if(bean != null && !TextUtils.isEmpty(bean.getId()) && listener!=null) {
            listener.onItemSelected(createDetailFragment(beanF,posF));
        }
    }

    /**
     * While this is null, clicks build no detail fragment.
     */
    public void setListener(MusicItemListener listener) {
        this.listener = listener;
    }
}
