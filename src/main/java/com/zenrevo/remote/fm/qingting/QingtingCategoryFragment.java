/*
 * Shows the top-level Qingting on-demand categories and routes a tap to the next screen. loadData
 * reuses the token cached in the QingtingApi singleton or requests one first, then fetches the
 * categories and passes the converted list to the adapter in one call. A tap on the entry titled
 * with the radio string opens LiveCategoriesFragment, and any other titled entry opens
 * QingtingAlbumFragment for that category's id and title. On detach the fragment calls cancel on
 * the shared API and notifies the activity when it is a PlayListener.
 */
package com.zenrevo.remote.fm.qingting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.music.BaseCategoryFragment;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandCategory;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote2.util.ResourceUtils;

import java.util.List;

public class QingtingCategoryFragment extends BaseCategoryFragment {

    private static final String TAG = QingtingCategoryFragment.class.getSimpleName();

    public static QingtingCategoryFragment newInstance() {
        QingtingCategoryFragment fragment = new QingtingCategoryFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        // The spinner is shown before loading starts; the callbacks below turn it off.
        recyclerView.setRefreshing(true);
        loadData();
    }

    @Override
    protected void loadData() {

        QTToken token = QingtingApi.getInstance().getToken();

        if (token == null) {
            requestToken();
        } else {
            requestCategories(token);
        }

    }

    @Override
    public void onResult(MusicCategoryBean category, int position) {
        // A null bean or a blank title (a placeholder row) is not opened.
        if (category == null || TextUtils.isEmpty(category.getTitle())) {
            return;
        }

        Fragment fragment;

        // The radio entry is recognized only by its title matching the R.string.radio text, not by
        // its id.
        if (ResourceUtils.getString(R.string.radio).equals(category.getTitle())) {
            fragment = LiveCategoriesFragment.newInstance();
        } else {
            fragment = QingtingAlbumFragment.newInstance(category.getId(), category.getTitle());
        }

        if (null != fragment) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replaces the musicAlbumLayout container and keeps this screen on the back stack, so
            // Back returns to the categories.
            transaction.replace(R.id.musicAlbumLayout, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

    }

    private void requestToken() {

        QingtingApi.getInstance().requestToken(new HttpCallback<QTToken>() {
            @Override
            public void onSuccess(QTToken result) {
                Log.d(TAG, "requestToken-->success");
                if (null != result) {
                    // The token is cached before it is used, so the next loadData skips the token
                    // request.
                    QingtingApi.getInstance().setToken(result);
                    requestCategories(result);
                }

            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                recyclerView.setRefreshing(false);
            }
        });

    }

    private void requestCategories(QTToken result) {

        QingtingApi.getInstance().getOnDemandCategories(result.getAccess_token(),
                new HttpCallback<QTOnDemandCategory>() {
                    @Override
                    public void onSuccess(QTOnDemandCategory result) {
                        Log.d(TAG, "requestCategories-->success");
                        // The spinner stops before the payload is checked, so a null or empty
                        // result also ends it.
                        recyclerView.setRefreshing(false);
                        if (null != result && null != result.getData()) {
                            List<QTOnDemandCategory.DataBean> dataBeans = result.getData();
                            // With no entries the adapter is left unchanged, so any categories
                            // already shown stay.
                            if (null != dataBeans && !dataBeans.isEmpty()) {
                                List<MusicCategoryBean> musicCategoryBeans = FmTvDataConverter.qingtingCategoriesToMusic(dataBeans);
                                adapter.setCategories(musicCategoryBeans);
                            } else {
                                Log.d(TAG, "dataBeans is empty!");
                            }
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "requestOnDemandCategories failure");
                        // the token may have expired, so request a new one next time
                        QingtingApi.getInstance().setToken((QTToken) null);
                        recyclerView.setRefreshing(false);
                    }
                });

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Calls cancel on the shared QingtingApi instance when the fragment detaches, then
        // notifies the activity only if it implements PlayListener.
        QingtingApi.getInstance().cancel();

        if (getActivity() instanceof PlayListener) {
            ((PlayListener) getActivity()).onDismiss();
        }
    }

    @Override
    protected String getCategoryName() {
        // Supplies the base class with the text of the R.string.dragonfly_fm resource.
        return ResourceUtils.getString(R.string.dragonfly_fm);
    }
}
