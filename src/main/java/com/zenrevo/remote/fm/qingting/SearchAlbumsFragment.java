/*
 * Searches on-demand albums by keyword and opens a detail screen for the tapped one. initViews
 * only fetches and caches a fresh token, with shouldLoad false, and starts no search. The search
 * runs when requestData is called, which fetches a token first if none is cached. All results
 * arrive in a single response, so hasMore is cleared after each one and later non-refresh loads
 * return at once. keyword, page, loading, hasMore and adapter come from BaseSearchResultFragment.
 */
package com.zenrevo.remote.fm.qingting;

import android.util.Log;

import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
import com.zenrevo.remote.fm.bean.qingting.QTSearchAlbumItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.music.BaseSearchResultFragment;
import com.zenrevo.remote.fm.net.client.QingtingClient;
import com.zenrevo.remote.fm.qingting.bean.QTToken;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchAlbumsFragment extends BaseSearchResultFragment {
    private static final String TAG = SearchAlbumsFragment.class.getSimpleName();

    public SearchAlbumsFragment() {
    }

    public static SearchAlbumsFragment newInstance() {
        return new SearchAlbumsFragment();
    }
    @Override
    protected void initViews() {
        // With hasMore false, non-refresh loads stop immediately until a refresh turns it back on.
        hasMore = false;
        // Always fetches a new token, replacing any cached one. No search runs from here.
        requestToken(true,false);
    }

    private void requestToken(final boolean refresh,final boolean shouldLoad) {
        QingtingApi.getInstance().requestToken(new HttpCallback<QTToken>() {
            @Override
            public void onSuccess(QTToken token) {
                if (token != null) {
                    QingtingApi.getInstance().setToken(token);
                    if(shouldLoad){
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
        if(refresh){
            // A refresh reopens loading, so a new keyword search can run after hasMore was
            // cleared.
            hasMore = true;
        }
        if(!hasMore){
            recyclerView.setRefreshing(false);
            return;
        }
        QingtingClient
                .getQingtingService()
                .searchAlbums(keyword, "channel_ondemand", QingtingApi.getInstance().getToken().getAccess_token())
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
                    public void onNext(QTSearchAlbumItem searchAlbumItem) {
                        Log.d(TAG, "requestSearchAlbums-->onNext");
                        loading = false;
                        recyclerView.setRefreshing(false);
                        // One response holds the whole result, so hasMore is cleared and the next
                        // non-refresh call returns early.
                        hasMore = false;
                        // Only the first element of getData is read; its doclist docs are the
                        // albums shown.
                        if (searchAlbumItem != null &&
                                searchAlbumItem.getData()!=null &&
                                searchAlbumItem.getData().get(0).getDoclist().getDocs()!=null &&
                                searchAlbumItem.getData().get(0).getDoclist().getDocs()!=null
                                ) {
                            // page advances even though the search call takes no page argument.
                            page++;
                            if(refresh){
                                adapter.clear();
                            }
                            adapter.addAlbums(FmTvDataConverter.qingtingSearchToMusic(
                                    searchAlbumItem.getData().get(0).getDoclist().getDocs()),hasMore);
                        }
                    }
                });
    }

    @Override
    protected void requestData(boolean refresh) {
        loading = true;
        if(QingtingApi.getInstance().getToken() == null){
            requestToken(refresh,true);
        } else {
            loadSearchAlbums(refresh);
        }
    }

    @Override
    protected BaseDetailFragment createDetailFragment(MusicAlbumBean bean, int position) {
        // The detail screen gets the id, image URL and title of the tapped bean, with null as the
        // last argument.
        return QingtingDetailFragment.newInstance(bean.getId(), bean.getImgUrl(), bean.getTitle(), null);
    }
}
