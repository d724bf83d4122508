/*
 * Abstract fragment that lists one album's entries in pages, with pull-to-refresh and load-more.
 * onCreateView inflates the layout, builds a DetailListAdapter for getSourceType, registers this
 * fragment for refresh, load-more and item clicks, then calls initViews. Refresh and load-more
 * both go through loadData, which manages page and hasMore and calls the subclass's requestData
 * unless loading is set. While albumId is empty, no request is made.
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
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.music.adapter.DetailListAdapter;

/**
 *展示详情，比如某个专辑的歌曲
 */
public abstract class BaseDetailFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,ResultCallback<MusicDetailBean>,
RefreshableRecyclerView.OnLoadMoreListener{
    /**
     * Uses BaseAlbumFragment's simple name, so log lines from both classes carry the same tag.
     */
    private static final String TAG = BaseAlbumFragment.class.getSimpleName();

    /**
     * Public key strings; this class never reads them itself.
     */
    public static final String EXTRA_ALBUM_ID = "ExtraAlbumId";
    public static final String EXTRA_ALBUM_NAME = "ExtraAlbumName";
    public static final String EXTRA_CATEGORY_NAME = "ExtraCategoryName";

    /**
     * Paging state shared with subclasses. Here only a refresh resets page to 1 and hasMore to
     * true, and loading is only read.
     */
    protected int page = 1;
    protected static final int PAGE_SIZE = 20;
    protected boolean hasMore = true;
    protected boolean loading = false;
    protected String albumId;
    protected String categoryName;
    protected String albumName;

    protected RefreshableRecyclerView recyclerView;

    protected DetailListAdapter adapter;

    /**
     * Read once per onCreateView, when the adapter is created. An override therefore affects only
     * adapters built after it takes effect.
     */
    protected String getSourceType() {
        return "music";
    }

    /**
     * Must run before loadData, which always touches recyclerView.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicDetailRecyclerView);
        adapter = new DetailListAdapter(getSourceType());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        // Clicks come back through this fragment's ResultCallback<MusicDetailBean>, implemented by
        // the subclass.
        adapter.setOnItemClickListener(this);
    }

    public BaseDetailFragment() {
    }

    /**
     * @param refresh when it is true,update page num
     */
    protected void loadData(boolean refresh) {
        // A refresh restarts at page 1 and re-enables paging, even after the last page was
        // reached.
        if (refresh) {
            page = 1;
            hasMore = true;
        }
        // Without an album id nothing is requested, and the spinner is stopped.
        if (TextUtils.isEmpty(albumId)) {
            recyclerView.setRefreshing(false);
            return;
        }
        // After the last page, a load-more only stops the spinner.
        if (!hasMore) {
            recyclerView.setRefreshing(false);
            return;
        }
        // Only a refresh turns the spinner on.
        if (refresh) {
            recyclerView.setRefreshing(true);
        }
        // Skipped while a request is in flight, so repeated gestures do not overlap requests.
        if (!loading) {
            requestData(refresh);
        }
    }


    protected abstract void requestData(boolean refresh);

    /**
     * 初始化其他View
     * 例如：title等
     */
    protected abstract void initViews();


    /**
     * initRecyclerView comes before initViews so subclass views can rely on recyclerView and
     * adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_detail_fragment_layout,container,false);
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
        Log.d(TAG,"onLoadMore");
        loadData(false);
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
     * The title is sent only when getAlbumId gives a non-empty value, and the value sent is
     * getAlbumId's result. With the base getAlbumId, which returns null, nothing is sent.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String albumName = getAlbumId();
        if (activity instanceof PlayListener && !TextUtils.isEmpty(albumName)){
            ((PlayListener)activity).onTitleChanged(getAlbumId());
        }
    }

    /**
     * Hook read only by onAttach; subclasses override it to supply the title.
     */
    public String getAlbumId() {
        return null;
    }

}
