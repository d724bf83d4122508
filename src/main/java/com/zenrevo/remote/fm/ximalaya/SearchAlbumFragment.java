/*
 * Runs a paged Ximalaya album search for the base class's keyword, turns each page into
 * MusicAlbumBean rows, and opens a TrackListFragment for a chosen album.
 */
package com.zenrevo.remote.fm.ximalaya;

import android.util.Log;

import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.music.BaseSearchResultFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;

import java.util.HashMap;
import java.util.Map;

public class SearchAlbumFragment extends BaseSearchResultFragment {

    private static final String TAG = SearchAlbumFragment.class.getSimpleName();

    public static SearchAlbumFragment newInstance(){
        return new SearchAlbumFragment();
    }

    @Override
    protected void initViews() {
        // Sets up the shared client with the activity and a page size of 20, the same 20 the
        // end-of-results check below uses.
        CommonRequest requestClient = CommonRequest.getInstanse();
        requestClient.init(getActivity(), "YOUR_XIMALAYA_APP_SECRET");
        requestClient.setDefaultPagesize(20);
    }

    @Override
    protected void requestData(final boolean refresh) {
        loading = true;

        Map<String, String> params = new HashMap<>();
        params.put("q", keyword);
        // Every search sends category_id "0" together with the keyword q and the current page.
        params.put("category_id", "0");
        params.put("page", String.valueOf(page));
        CommonRequest.getSearchedAlbums(params, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList o) {
                Log.d(TAG, "onDownloadSuccess");
                loading = false;
                recyclerView.setRefreshing(false);

                if (o != null) {
                    // page advances only on success, so an error retries the same page.
                    ++ page;

                    if (refresh) {
                        adapter.clear();
                    }

                    // Fewer than 20 results, such as 7, means this was the last page.
                    if (o.getAlbums().size() < 20) {
                        hasMore = false;
                    }

                    adapter.addAlbums(FmTvDataConverter.ximalayaAlbumsToMusic(o.getAlbums()), hasMore);
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError,msg:" + s);
                loading = false;
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    protected BaseDetailFragment createDetailFragment(MusicAlbumBean album, int position) {
        // A search gives no category name, so null is passed.
        return TrackListFragment.newInstance(album.getId(), album.getTitle(), null);
    }
}
