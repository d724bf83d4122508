/*
 * Shows the Ximalaya categories. initViews sets up the CommonRequest singleton with the activity,
 * an app key and a page size of 50, then loadData fetches the categories in one request and hands
 * them to the adapter. Tapping a category opens an AlbumListFragment in the album pane, and
 * detaching tells a PlayListener host to dismiss.
 */
package com.zenrevo.remote.fm.ximalaya;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.music.BaseCategoryFragment;
import com.zenrevo.remote2.util.ResourceUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表页
 */
public class CategoryListFragment extends BaseCategoryFragment {

    /**
     * Applied to the shared CommonRequest; AlbumListFragment sets 20 again before its own
     * requests.
     */
    private static final int pageSize = 50;
    private CommonRequest requestClient;

    public static CategoryListFragment newInstance(){
        CategoryListFragment listFragment = new CategoryListFragment();
        return listFragment;
    }

    @Override
    protected void loadData() {
        // The spinner stays until a callback clears it, whether the request succeeds or fails.
        recyclerView.setRefreshing(true);

        Map<String,String> params = new HashMap<>();
        CommonRequest.getCategories(params, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                recyclerView.setRefreshing(false);

                // A null result leaves the adapter's current categories in place.
                if (categoryList != null) {
                    List<MusicCategoryBean> items = FmTvDataConverter.ximalayaCategoriesToMusic(categoryList.getCategories());
                    adapter.setCategories(items);
                }
            }

            @Override
            public void onError(int i, String s) {
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initViews() {
        requestClient = CommonRequest.getInstanse();
        // init must run before loadData issues its first request.
        requestClient.init(getActivity(), "YOUR_XIMALAYA_APP_SECRET");
        requestClient.setDefaultPagesize(pageSize);
        loadData();
    }

    @Override
    public void onResult(MusicCategoryBean item, int position) {
        if (item != null && !TextUtils.isEmpty(item.getTitle())){
            AlbumListFragment albumFragment = AlbumListFragment.newInstance(item.getId(), item.getTitle());
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.musicAlbumLayout, albumFragment);
            // Adding to the back stack lets the back key return to the category list.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected String getCategoryName() {
        return ResourceUtils.getString(R.string.himalaya);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof PlayListener) {
            ((PlayListener) getActivity()).onDismiss();
        }
    }

}
