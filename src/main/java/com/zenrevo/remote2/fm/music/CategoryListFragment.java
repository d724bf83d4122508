/*
 * Abstract base for a pull-to-refresh list of music categories. onCreateView inflates the layout,
 * binds a CategoryAdapter to the RefreshableRecyclerView with this fragment as refresh and
 * item-click listener, and then calls the subclass's initViews. A pull calls loadCategories, which
 * the subclass implements, and there is no paging. On attach, a host activity that implements
 * MusicSearchListener is given getCategoryKey as its query.
 */
package com.zenrevo.remote2.fm.music;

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
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote2.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.fm.music.adapter.CategoryAdapter;

abstract public class CategoryListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemCallback<MusicCategoryBean> {

    private static final String TAG = CategoryListFragment.class.getSimpleName();
    protected RefreshableRecyclerView recyclerView;

    protected CategoryAdapter adapter;

    public CategoryListFragment() {
    }

    private void initRecyclerView(View view) {
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicCategoryRecyclerView);
        adapter=new CategoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.remote2_fragmen_music_category, container, false);
        initRecyclerView(rootView);
        initViews();
        return rootView;
    }

    /**
     * Query handed to the host on attach; null by default, and subclasses override it to supply
     * their own key.
     */
    protected String getCategoryKey(){
        return null;
    }

    abstract protected void initViews();

    /**
     * Each pull reloads the whole category list through the subclass.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh");
        loadCategories();
    }

    abstract protected void loadCategories();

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
     * onAttach runs before onCreateView, so getCategoryKey is called while recyclerView and
     * adapter are still unset, and an override must not use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MusicSearchListener) {
            ((MusicSearchListener) activity).onQueryChanged(getCategoryKey());
        }
    }
}
