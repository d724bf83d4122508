/*
 * Abstract fragment for a refreshable, unpaged list of music categories. onCreateView inflates the
 * layout, builds a CategoryListAdapter on the RefreshableRecyclerView, sends pull-to-refresh and
 * item clicks to this fragment, then calls the subclass's initViews. Each refresh calls the
 * subclass's loadData. On attach, an activity that implements PlayListener receives
 * getCategoryName as its title.
 */
package com.zenrevo.remote.fm.music;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.music.adapter.CategoryListAdapter;

/**
 * 分类
 */

public abstract class BaseCategoryFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, ResultCallback<MusicCategoryBean> {
    private static final String TAG = BaseCategoryFragment.class.getSimpleName();

    protected RefreshableRecyclerView recyclerView;
    protected CategoryListAdapter adapter;
    /**
     * Registers only a refresh listener, not a load-more one, so this list is never paged from
     * here.
     */
    private void initRecyclerView(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicCategoryRecyclerView);
        adapter = new CategoryListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        // Clicks arrive through this fragment's ResultCallback<MusicCategoryBean>, which the
        // subclass implements.
        adapter.setOnItemClickListener(this);
    }

    public BaseCategoryFragment() {
    }

    /**
     * Takes no paging flag; this class never calls setRefreshing itself, so stopping the spinner
     * is up to the subclass or the view.
     */
    protected abstract void loadData();

    /**
     * 初始化其他View
     * 例如：title等
     */
    protected abstract void initViews();


    /**
     * initRecyclerView runs before initViews so subclasses can use recyclerView and adapter there.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmen_music_category,container,false);
        initRecyclerView(view);
        initViews();
        return view;
    }

    @Override
    public void onRefresh() {
        Log.d(TAG,"onRefresh");
        loadData();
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

    /**
     * The title is sent at attach time, before any view exists. With the default getCategoryName
     * the activity receives null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PlayListener){
            ((PlayListener)activity).onTitleChanged(getCategoryName());
        }
    }

    /**
     * Hook for subclasses; the base value is null.
     */
    protected String getCategoryName() {
        return null;
    }
}
