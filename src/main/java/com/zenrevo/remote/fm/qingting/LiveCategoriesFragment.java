/*
 * Shows the live-radio categories and opens a sub-list when one is tapped. initViews turns the
 * spinner on and calls loadData. loadData reuses the token cached in the QingtingApi singleton, or
 * fetches one first, and then requests the live categories. The raw categories are kept in a field
 * so onResult can later find the tapped entry by name and hand its values to RadioListFragment.
 * Two titles read from string resources go straight to PropertyListFragment instead. A failed
 * category request clears the cached token, so the next load fetches a new one.
 */
package com.zenrevo.remote.fm.qingting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.kaola.ProvinceRadioFragment;
import com.zenrevo.remote.fm.music.BaseCategoryFragment;
import com.zenrevo.remote.fm.qingting.bean.QTLiveCategories;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote2.util.ResourceUtils;

import java.util.List;

/**
 * fragment showing categories of live radios
 */

public class LiveCategoriesFragment extends BaseCategoryFragment {
    private static final String TAG = LiveCategoriesFragment.class.getSimpleName();
    /**
     * Set only from a category response. onResult searches it by name for every title other than
     * the two resource titles.
     */
    private List<QTLiveCategories.DataBean> categories;

    public LiveCategoriesFragment() {
    }

    public static LiveCategoriesFragment newInstance() {
        return new LiveCategoriesFragment();
    }

    @Override
    protected void initViews() {
        // The spinner is turned off in every callback of requestLiveCategories and in the error
        // path of requestToken.
        recyclerView.setRefreshing(true);
        loadData();
    }

    @Override
    protected void loadData() {
        // The token lives in the QingtingApi singleton, so one fetched by any fragment in this
        // package is reused here.
        QTToken token = QingtingApi.getInstance().getToken();
        if(token == null){
            requestToken();
        } else {
            requestLiveCategories(token);
        }
    }

    @Override
    public void onResult(MusicCategoryBean bean, int position) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return;
        }
        Fragment fragment = null;
        // Titles are compared with localized resource strings. Both of these titles open a
        // property list directly, passing "5" (the same id that ends LIVE_CATEGORIES_URL) as the
        // category and the bean id as the attribute id.
        if (ResourceUtils.getString(R.string.national_radio).equals(bean.getTitle())) {
            fragment = PropertyListFragment.newInstance("5", bean.getId(),bean.getTitle());
        } else if (ResourceUtils.getString(R.string.net_radio).equals(bean.getTitle())) {
            fragment = PropertyListFragment.newInstance("5", bean.getId(),bean.getTitle());
        } else {
            // The loop has no break, so if several categories share the title the last match wins.
            // A title with no match leaves fragment null, and nothing opens.
            for (QTLiveCategories.DataBean category : categories){
                fragment = bean.getTitle().equals(category.getName()) ?
                        RadioListFragment.newInstance(category.getValues())
                        : fragment;
            }
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // This fragment is hidden rather than replaced, so its loaded list survives. Popping
            // the back stack removes the added fragment and shows this one again.
            transaction.hide(this);
            transaction.add(R.id.musicAlbumLayout, fragment, LiveCategoriesFragment.class.getSimpleName());
            transaction.addToBackStack(ProvinceRadioFragment.class.getSimpleName());
            // Allows the commit even after the activity state is saved, at the cost that the
            // transaction may be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    private void requestToken() {
        QingtingApi.getInstance().requestToken(new HttpCallback<QTToken>() {
            @Override
            public void onSuccess(QTToken token) {
                if (token != null) {
                    // The token is cached before the category request so that later loads skip the
                    // token step.
                    QingtingApi.getInstance().setToken(token);
                    requestLiveCategories(token);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void requestLiveCategories(QTToken token){
        QingtingApi.getInstance().getLiveCategories(token.getAccess_token(), new HttpCallback<QTLiveCategories>() {
            @Override
            public void onSuccess(QTLiveCategories obj) {
                if (obj != null) {
                    // Replaces the stored list with whatever the response holds, even an empty or
                    // null list. Only a non-empty list is converted and shown, so otherwise the
                    // adapter keeps its previous rows.
                    categories = obj.getData();
                    if (categories != null && !categories.isEmpty()) {
                        List<MusicCategoryBean> musicBeans = FmTvDataConverter.qingtingLiveToMusic(categories);
                        adapter.setCategories(musicBeans);
                    }
                }
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestLiveCategories failure");
                // Clearing the token makes the next loadData fetch a fresh one instead of reusing
                // the one used by the failed call.
                QingtingApi.getInstance().setToken(null);
                recyclerView.setRefreshing(false);
            }
        });
    }
}
