/*
 * Abstract fragment that shows paged album search results for a keyword, with pull-to-refresh and
 * load-more. setKeyword stores the keyword and starts a refresh through loadData. loadData checks
 * for an empty keyword, hasMore and loading before calling the subclass's requestData. Item clicks
 * arrive through the raw ResultCallback's onResult and are cast to MusicAlbumBean. For a bean with
 * an id, the subclass builds a BaseDetailFragment, which goes to the MusicSelectListener given in
 * setItemClickListener.
 */
package com.zenrevo.remote.fm.music;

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
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.callback.MusicSelectListener;
import com.zenrevo.remote.fm.music.adapter.AlbumListAdapter;

public abstract class BaseSearchResultFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,ResultCallback,
        RefreshableRecyclerView.OnLoadMoreListener{
    private static final String TAG = BaseSearchResultFragment.class.getSimpleName();

    /**
     * Page state: page and hasMore are reset only on refresh here; loading is only read.
     */
    public static final int PAGE_SIZE = 20;
    protected int page = 1;
    protected boolean hasMore = true;
    protected boolean loading = false;
    protected String keyword;

    protected RefreshableRecyclerView recyclerView;

    protected AlbumListAdapter adapter;

    protected MusicSelectListener itemClickListener;

    /**
     * Any object that is not a MusicAlbumBean throws ClassCastException here; a null passes the
     * cast and is handled in handleItemClick.
     */
    @Override
    public void onResult(Object o,int position) {
        handleItemClick((MusicAlbumBean) o,position);
    }

    /**
     * Must run before loadData, because every path through loadData calls setRefreshing on
     * recyclerView.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicDetailRecyclerView);
        adapter = new AlbumListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        adapter.setOnItemClickListener(this);
    }

    public BaseSearchResultFragment(){
    }

    /**
     * @param refresh when it is true,update page num
     */
    protected void loadData(boolean refresh) {
        // A refresh, including each new keyword, restarts at page 1 with paging re-enabled.
        if (refresh) {
            page = 1;
            hasMore = true;
        }
        // An empty keyword, such as a cleared search box, makes no request and only stops the
        // spinner.
        if (TextUtils.isEmpty(keyword)) {
            recyclerView.setRefreshing(false);
            return;
        }
        // Once the results are exhausted, load-more only stops the spinner.
        if (!hasMore) {
            recyclerView.setRefreshing(false);
            return;
        }
        if (refresh) {
            recyclerView.setRefreshing(true);
        }
        // No overlapping request while one is running.
        if (!loading) {
            requestData(refresh);
        }
    }


    /**
     * initRecyclerView runs before initViews so subclass setup can use recyclerView and adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_layout,container,false);
        initRecyclerView(view);
        initViews();
        return view;
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }
    /**
     * A detail page is built only for a non-null bean with a non-empty id and a listener set. For
     * example, with no listener a click just logs the id.
     */
    public void handleItemClick(MusicAlbumBean bean,int position){
        if (bean != null){
            Log.d(TAG,"onRecyclerItemClick,bean.getId()="+bean.getId());
        }else{
            Log.d(TAG,"onRecyclerItemClick,bean is null");
        }
        if (bean != null && !TextUtils.isEmpty(bean.getId()) && itemClickListener != null){
            itemClickListener.onMusicSelected(createDetailFragment(bean,position));
        }
    }

    /**
     * Triggers a refresh at once. Because loadData touches recyclerView, call this only after
     * onCreateView.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
        loadData(true);
    }

    /**
     * Builds the detail page for a clicked result; called only when the bean has an id and a
     * listener is set.
     */
    protected abstract BaseDetailFragment createDetailFragment(MusicAlbumBean bean, int position);

    protected abstract void requestData(boolean refresh);
    protected abstract void initViews();

    /**
     * Passing null turns result clicks into log-only events.
     */
    public void setItemClickListener(MusicSelectListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
