/*
 * Searches the remote API's on-demand albums by the keyword held in the base SearchResultFragment,
 * and opens a detail screen for a chosen album. initViews only obtains a fresh token. fetchData
 * then searches right away when a token is cached, or requests one and searches in its callback.
 * Each successful search returns a single page and clears hasMore, so later load-more calls stop
 * until a refresh sets it again.
 */
package com.zenrevo.remote2.fm.qingting;

import android.util.Log;

import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
import com.zenrevo.remote.fm.bean.qingting.QTSearchAlbumItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.music.SearchResultFragment;
import com.zenrevo.remote2.fm.api.QingtingApi;
import com.zenrevo.remote.fm.qingting.bean.QTToken;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchAlbumFragment extends SearchResultFragment {

    private static final String TAG = SearchAlbumFragment.class.getSimpleName();

    public static SearchAlbumFragment newInstance() {
        return new SearchAlbumFragment();
    }

    @Override
    protected void initViews() {
        // Starts false so that no load-more runs before the first search.
        hasMore = false;
        // load is false, so this only stores a token in QingTingApi for later searches. It always
        // requests one, even when a token is already cached.
        requestToken(true, false);
    }

    private void requestToken(final boolean refresh, final boolean load) {
        QingTingApi.getInstance().requestAccessToken(new Callback2<QTToken>() {
            @Override
            public void onSuccess(QTToken value) {
                if (value != null) {
                    QingTingApi.getInstance().setToken(value);
                    // Only fetchData passes load as true.
                    if (load) {
                        loadSearchAlbums(refresh);
                    }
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

    private void loadSearchAlbums(final boolean refresh) {

        // A refresh starts over and re-enables loading. Without it, the hasMore false left by an
        // earlier result would block every later search.
        if (refresh) hasMore = true;
        // Calls that are not refreshes stop here once a result has arrived, since each result
        // clears hasMore.
        if (!hasMore) {
            recyclerView.setRefreshing(false);
            return;
        }

        // The token string is read from the shared QingTingApi at call time, and the search type
        // is "channel_ondemand".
        QingtingApi
                .getService()
                .searchAlbums(keyword, "channel_ondemand", QingTingApi.getInstance().getToken().getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QTSearchAlbumItem>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "requestSearchAlbums-->onError,err msg:" + e.getMessage());
                        e.printStackTrace();
                        loading = false;
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onNext(QTSearchAlbumItem item) {
                        handleSearchResult(item);
                    }

                    private void handleSearchResult(QTSearchAlbumItem item) {
                        Log.d(TAG, "requestSearchAlbums-->onNext");
                        loading = false;
                        recyclerView.setRefreshing(false);

                        // Cleared on every result, so the search yields one page and the adapter
                        // is told there is no more.
                        hasMore = false;
                        // A null item or data returns with the flags already reset and the list
                        // unchanged.
                        if (item == null ||
                                item.getData() == null ||
                                item.getData().get(0).getDoclist().getDocs() == null ||
                                item.getData().get(0).getDoclist().getDocs() == null) return;

                        // Counted even though the search request does not send page.
                        page++;
                        // A refresh replaces earlier results; otherwise the albums are appended.
                        if (refresh)
                            adapter.clear();

                        adapter.addAlbums(FMHelper.toMusicAlbumsFromQingtingSearch(item.getData().get(0).getDoclist().getDocs()), hasMore);
                    }
                });
    }

    @Override
    protected void fetchData(boolean refresh) {
        loading = true;

        if (QingTingApi.getInstance().getToken() == null) {
            requestToken(refresh, true);
        } else {
            loadSearchAlbums(refresh);
        }

    }

    @Override
    protected DetailListFragment createDetailFragment(MusicAlbumBean tMusicAlbumBean, int position) {
        // The album's id, image URL and title go to the detail screen, with null as the last
        // argument.
        return QingtingDetailFragment.newInstance(tMusicAlbumBean.getId(), tMusicAlbumBean.getImgUrl(), tMusicAlbumBean.getTitle(), null);
    }
}
