/*
 * Lists the albums of one Qingting category page by page and opens an album's program list when
 * one is tapped. requestData uses the access token cached in the QingtingApi singleton, fetching
 * one first when none is cached, then requests the current page of albums. A successful page
 * advances the inherited page counter, updates hasMore, and hands the converted albums to
 * albumAdapter. Both outcomes of the list request stop the refresh spinner and clear loading. A
 * failed list request drops the cached token so the next load asks for a new one.
 */
package com.zenrevo.remote.fm.qingting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote2.base.helper.MathUtils;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.music.BaseAlbumFragment;
import com.zenrevo.remote.fm.qingting.bean.QTCategoryList;
import com.zenrevo.remote.fm.qingting.bean.QTToken;

import java.util.List;

public class QingtingAlbumFragment extends BaseAlbumFragment {

    private static final String TAG = QingtingAlbumFragment.class.getSimpleName();

    /**
     * Stays -1 until the first successful response and is computed only once, even across
     * refreshes.
     */
    private int totalPages = -1;

    public static QingtingAlbumFragment newInstance(String categoryId, String categoryName) {
        QingtingAlbumFragment albumFragment = new QingtingAlbumFragment();
        Bundle args = new Bundle();
        args.putString("ExtraCategoryId", categoryId);
        args.putString("ExtraCategoryName", categoryName);
        albumFragment.setArguments(args);
        return albumFragment;
    }

    @Override
    protected void initViews() {
        // The arguments come from newInstance, and loading starts only when a category id was
        // passed.
        categoryId = getArguments().getString("ExtraCategoryId");
        categoryName = getArguments().getString("ExtraCategoryName");

        if (!TextUtils.isEmpty(categoryId)) {
            loadData(true);
        }
    }

    @Override
    protected void requestData(boolean refresh) {
        // Set before the asynchronous chain starts; the list callbacks and a token failure clear
        // it.
        loading = true;

        QTToken token = QingtingApi.getInstance().getToken();

        if (token == null) {
            requestToken(refresh);
        } else {
            requestCategoryList(token, refresh);
        }
    }

    @Override
    public void onResult(MusicAlbumBean album, int position) {
        // A null bean or a blank title carries nothing to open, so the tap is ignored.
        if (album == null || TextUtils.isEmpty(album.getTitle())) {
            return;
        }

        QingtingDetailFragment detailFragment = QingtingDetailFragment.newInstance(
                album.getId(),
                album.getImgUrl(),
                album.getTitle(),
                categoryName
        );

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The transaction goes on the back stack so Back returns to this album list.
        // commitAllowingStateLoss lets the commit run even after the activity saved its state, at
        // the cost that this transaction may not be restored.
        transaction.replace(R.id.musicDetailLayout, detailFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void requestToken(final boolean refresh) {

        QingtingApi.getInstance().requestToken(new HttpCallback<QTToken>() {
            @Override
            public void onSuccess(QTToken result) {

                // The token is cached before it is used, so later requests from the Qingting
                // fragments skip fetching one.
                if (null != result) {
                    QingtingApi.getInstance().setToken(result);
                    requestCategoryList(result, refresh);
                }

            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                loading = false;
                albumRecyclerView.setRefreshing(false);
            }
        });

    }

    private void requestCategoryList(QTToken result, final boolean refresh) {

        QingtingApi.getInstance().getCategoryList(result.getAccess_token(), categoryId, String.valueOf(page),
                new HttpCallback<QTCategoryList>() {
                    @Override
                    public void onSuccess(QTCategoryList result) {

                        if (null != result) {
                            // The reported total is turned into a page count at 30 entries per
                            // page, only on the first response.
                            if (totalPages < 0) {
                                totalPages = MathUtils.divideCeil(result.getTotal(), 30);
                            }

                            List<QTCategoryList.DataBean> dataBeans = result.getData();
                            if (null != dataBeans && !dataBeans.isEmpty()) {

                                // With totalPages 3, a page fetched while page is 3 or higher
                                // turns hasMore off, so addAlbums leaves out the footer. A
                                // totalPages of 0 never turns it off.
                                if (totalPages > 0 && page >= totalPages) {
                                    hasMore = false;
                                }

                                Log.i(TAG, "title:" + result.getTotal() + " ,mPage:" + totalPages + " ,page:" + page);

                                // The counter advances only for a non-empty page, so after an
                                // empty response the same page is requested again.
                                page++;

                                // On refresh the old rows are dropped only once new data has
                                // arrived, so a failed refresh leaves them on screen.
                                if (refresh) {
                                    albumAdapter.clear();
                                }

                                List<MusicAlbumBean> musicAlbumBeans = FmTvDataConverter.qingtingCategoryAlbums(dataBeans);
                                albumAdapter.addAlbums(musicAlbumBeans, hasMore);

                            }
                        }

                        // This runs for null and empty results too, so the spinner and the loading
                        // flag are reset after every response.
                        albumRecyclerView.setRefreshing(false);
                        loading = false;

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "requestCategoryList failure");
                        loading = false;
                        // the token may have expired, so request a new one next time
                        QingtingApi.getInstance().setToken((QTToken) null);
                        albumRecyclerView.setRefreshing(false);
                    }
                });

    }


}
