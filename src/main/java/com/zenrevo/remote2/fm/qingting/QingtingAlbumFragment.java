/*
 * Loads one Qingting category's albums page by page into the inherited album list, and opens a
 * program list when an album is tapped. Each fetch needs an access token: the one cached on the
 * QingTingApi singleton is used if present, otherwise a new one is requested, cached and then
 * used. Each page result advances page, updates hasMore and is appended through the adapter. A
 * failed list request also drops the cached token.
 */
package com.zenrevo.remote2.fm.qingting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.MathUtils;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.music.AlbumListFragment;
import com.zenrevo.remote.fm.qingting.bean.QTCategoryList;
import com.zenrevo.remote.fm.qingting.bean.QTToken;

import java.util.List;

public class QingtingAlbumFragment extends AlbumListFragment {

    private static final String TAG = QingtingAlbumFragment.class.getSimpleName();

    /**
     * Page count taken from the first successful response. -1 means not yet known, and the value
     * is not recomputed afterwards.
     */
    private int totalPages = -1;

    public static QingtingAlbumFragment newInstance(String categoryId, String title) {
        QingtingAlbumFragment fragment = new QingtingAlbumFragment();
        Bundle args = new Bundle();
        args.putString("ExtraCategoryId", categoryId);
        args.putString("ExtraCategoryName", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        categoryId = getArguments().getString("ExtraCategoryId");
        categoryName = getArguments().getString("ExtraCategoryName");
        // Without a category id, nothing is requested.
        if(!TextUtils.isEmpty(categoryId)) {
            requestData(true);
        }
    }

    @Override
    protected void fetchData(boolean isRefresh){
        // Set before the token check, so it also covers the token request. The error paths and the
        // list success path clear it.
        loading = true;
        QTToken token = QingTingApi.getInstance().getToken();
        if(token == null){
            fetchToken(isRefresh);
        }
        else {
            loadCategories(token, isRefresh);
        }
    }

    @Override
    public void onItem(MusicAlbumBean album, int position) {

        // Null albums and the load-more row, which has an empty title, open nothing.
        if (album == null || TextUtils.isEmpty(album.getTitle())) return;

        QingtingDetailFragment fragment = QingtingDetailFragment.newInstance(album.getId(), album.getImgUrl(), album.getTitle(), categoryName);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.musicDetailLayout, fragment);
        transaction.addToBackStack(null);
        // Commits even after the activity has saved its state, accepting that this step may be
        // lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void fetchToken(final boolean isRefresh){
        QingTingApi.getInstance().requestAccessToken(new Callback2<QTToken>() {
            @Override
            public void onSuccess(QTToken result) {
                if(result != null)
                {
                    //Do not release the token,save it
                    QingTingApi.getInstance().setToken(result);
                    loadCategories(result, isRefresh);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                loading = false;
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void loadCategories(QTToken token, final boolean isRefresh){
        QingTingApi.getInstance().requestCategoryList(token.getAccess_token(), categoryId
                , String.valueOf(page), new Callback2<QTCategoryList>() {
                    @Override
                    public void onSuccess(QTCategoryList result) {
                        if(result != null)
                        {
                            if(totalPages < 0){
                                // Uses 30 items per page. If the count comes out at 0 or less, the
                                // check below never sets hasMore to false.
                                totalPages = MathUtils.divideCeil(result.getTotal(), 30);
                            }
                            List<QTCategoryList.DataBean> cateBeans = result.getData();
                            if(cateBeans != null && !cateBeans.isEmpty())
                            {
                                //通过总页数，判断当前页是否是最大一页
                                if(totalPages > 0 && page >= totalPages)
                                {
                                    // page still holds the page just received, so with 3 pages the
                                    // reply for page 3 sets hasMore to false and no load-more row
                                    // is added.
                                    hasMore = false;
                                }
                                Log.i(TAG, "title:" + result.getTotal() + " ,mPage:" + totalPages + " ,page:" + page);
                                // Advanced only when the page had data, so an empty page is
                                // requested again on the next load.
                                ++page;
                                if(isRefresh)
                                {
                                    // Clearing here, after the data has arrived, keeps the old
                                    // rows visible during a refresh.
                                    adapter.clear();
                                }
                                List<MusicAlbumBean> musicAlbumBeans = FMHelper.toMusicAlbumsFromQingting(cateBeans);
                                adapter.addAlbums(musicAlbumBeans, hasMore);

                            }
                        }
                        // Also runs for null and empty results, so the spinner and the loading
                        // flag reset after every reply.
                        recyclerView.setRefreshing(false);
                        loading = false;
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "requestCategoryList failure");
                        loading = false;
                        // Drops the cached token so that the next fetchData requests a fresh one.
                        QingTingApi.getInstance().setToken((QTToken)null);
                        recyclerView.setRefreshing(false);
                    }
                });
    }
}
