/*
 * Abstract fragment that shows one category's albums as a paged list with pull-to-refresh and
 * load-more. onCreateView inflates the layout and puts an AlbumListAdapter on the
 * RefreshableRecyclerView. It registers this fragment for refresh, load-more and item clicks, then
 * runs the subclass's initViews. Both gestures go through loadData, which resets or keeps the
 * paging state and then calls the subclass's requestData unless loading is set. While categoryId
 * is empty, no request is made.
 */
package com.zenrevo.remote.fm.music;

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
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.music.adapter.AlbumListAdapter;

/**
 * 显示专辑列表
 */
public abstract class BaseAlbumFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,ResultCallback<MusicAlbumBean>,
RefreshableRecyclerView.OnLoadMoreListener{

    /**
     * Public key strings; this class never reads them itself.
     */
    public static final String EXTRA_CATEGORY_ID = "ExtraCategoryId";
    public static final String EXTRA_CATEGORY_NAME = "ExtraCategoryName";
    protected String categoryId;
    protected String categoryName;

    private static final String TAG = BaseAlbumFragment.class.getSimpleName();
    /**
     * Paging state shared with subclasses. This class only resets page to 1 and hasMore to true on
     * a refresh, and it reads loading. Nothing here advances page, clears hasMore or toggles
     * loading.
     */
    protected static final int PAGE_SIZE = 20;
    protected int page = 1;
    protected boolean hasMore = true;
    protected boolean loading = false;

    protected RefreshableRecyclerView albumRecyclerView;

    protected AlbumListAdapter albumAdapter;

    /**
     * Must run before any loadData call, because every path through loadData calls setRefreshing
     * on albumRecyclerView.
     */
    private void initRecyclerView(View view) {
        albumRecyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicAlbumRecyclerView);
        albumAdapter = new AlbumListAdapter();
        albumRecyclerView.setAdapter(albumAdapter);
        albumRecyclerView.setOnRefreshListener(this);
        albumRecyclerView.setOnLoadMoreListener(this);

        // Item clicks come back through this fragment's ResultCallback<MusicAlbumBean>, whose
        // onResult is left to the subclass.
        albumAdapter.setOnItemClickListener(this);
    }

    public BaseAlbumFragment() {
    }

    /**
     * @param refresh when it is true,update page num
     */
    protected void loadData(boolean refresh) {
        // A refresh starts again at page 1 and assumes more data, so a list that earlier reached
        // its end can still be reloaded.
        if (refresh) {
            page = 1;
            hasMore = true;
        }
        // With no category there is nothing to request; the spinner is stopped so a pull does not
        // spin forever.
        if (TextUtils.isEmpty(categoryId)) {
            albumRecyclerView.setRefreshing(false);
            return;
        }
        // Once hasMore is false, a load-more returns here. For example, load-more after the last
        // page stops the spinner, but a refresh passes because it first set hasMore back to true.
        if (!hasMore) {
            albumRecyclerView.setRefreshing(false);
            return;
        }
        // Only a refresh shows the spinner; load-more leaves it as it is.
        if (refresh) {
            albumRecyclerView.setRefreshing(true);
        }
        // No second request goes out while loading is true. On a refresh in that state the spinner
        // is shown, but the running request is the only one.
        if (!loading) {
            requestData(refresh);
        }
    }

    /**
     * Called with the same flag as loadData; true means page has just been reset to 1.
     */
    protected abstract void requestData(boolean refresh);

    /**
     * 初始化其他View
     * 例如：title等
     */
    protected abstract void initViews();


    /**
     * initRecyclerView runs before initViews, so subclass view setup can already use
     * albumRecyclerView and albumAdapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_album_fragment_layout,container,false);
        initRecyclerView(view);
        initViews();
        return view;
    }

    @Override
    public void onRefresh() {
        Log.d(TAG,"onRefresh");
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Logs the page value as it stands before the request.
        Log.d(TAG,"onLoadMore,page="+page);
        loadData(false);
    }

    /**
     * The lifecycle overrides from here on only call super.
     */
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
