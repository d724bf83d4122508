/*
 * Shows the Ximalaya category list and opens an album list for a tapped category. initViews
 * initializes the SDK's shared CommonRequest, sets its page size to 50 and loads the categories.
 * loadCategories drives the inherited refresh indicator and hands converted categories to the
 * adapter. Detaching tells an activity that listens for search events to cancel its search.
 */
package com.zenrevo.remote2.fm.ximalaya;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.util.ResourceUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.HashMap;
import java.util.Map;

public class CategoryListFragment extends com.zenrevo.remote2.fm.music.CategoryListFragment {
    /**
     * Applied to the shared SDK instance in initViews; the album and track fragments set 20 before
     * their own requests.
     */
    private static final int PAGE_SIZE = 50;

    private CommonRequest commonRequest;
    public static CategoryListFragment newInstance() {
        CategoryListFragment fragment = new CategoryListFragment();
        return fragment;
    }

    @Override
    protected void loadCategories() {
        // Shows the spinner itself, since no pull started this load; both callbacks hide it.
        recyclerView.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        CommonRequest.getCategories(params, new IDataCallBack() {
            @Override
            public void onError(int i, String s) {
                // On failure the spinner stops and the adapter is left as it was.
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(XimalayaResponse response) {
                handleCategories((CategoryList) response);
            }

            public void handleCategories(CategoryList categoryList) {
                recyclerView.setRefreshing(false);
                if (categoryList != null) {
                    // Categories are converted to the app's MusicCategoryBean form before they
                    // reach the adapter.
                    adapter.setCategories(FMHelper.toMusicCategories(categoryList.getCategories()));
                }
            }
        });
    }

    @Override
    protected void initViews() {
        commonRequest = CommonRequest.getInstanse();
        commonRequest.init(getActivity(), "YOUR_XIMALAYA_APP_SECRET");
        commonRequest.setDefaultPagesize(PAGE_SIZE);
        // initViews is the only place this fragment starts a category load.
        loadCategories();
    }

    @Override
    public void onItem(MusicCategoryBean musicCategoryBean, int position) {
        // Taps on a missing or untitled category are ignored.
        if (musicCategoryBean == null || TextUtils.isEmpty(musicCategoryBean.getTitle())) {
            return;
        }
        // The category id and title become the album list's arguments.
        AlbumListFragment albumListFragment = AlbumListFragment.newInstance(musicCategoryBean.getId(), musicCategoryBean.getTitle());
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike the album list, this replaces the album container; the back stack entry lets back
        // return to the categories.
        transaction.replace(R.id.musicAlbumLayout, albumListFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected String getCategoryKey() {
        // Identifies this source to the base fragment by the himalaya string resource.
        return ResourceUtils.getString2(R.string.himalaya);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only an activity implementing MusicSearchListener is told; leaving this fragment cancels
        // that activity's search.
        if (getActivity() instanceof MusicSearchListener) {
            ((MusicSearchListener) getActivity()).onCancel();
        }
    }
}
