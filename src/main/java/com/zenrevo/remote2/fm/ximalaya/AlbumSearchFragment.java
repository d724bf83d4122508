/*
 * Searches Ximalaya albums by the inherited keyword, loads result pages and supplies a track list
 * for a chosen album. initViews prepares the SDK's shared CommonRequest with the activity and a
 * page size of 20. fetchData sends the keyword with a fixed category and the current page, and
 * appends results under the same paging rules as the album list. createDetailFragment builds the
 * fragment for a tapped result.
 */
package com.zenrevo.remote2.fm.ximalaya;

import android.util.Log;

import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.music.SearchResultFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;

import java.util.HashMap;
import java.util.Map;

public class AlbumSearchFragment extends SearchResultFragment{
    private static final String TAG = AlbumSearchFragment.class.getSimpleName();

    public static AlbumSearchFragment newInstance() {
        return new AlbumSearchFragment();
    }

    @Override
    protected void initViews() {
        CommonRequest commonRequest = CommonRequest.getInstanse();
        // Initializes the SDK's shared instance with this activity and an app key.
        commonRequest.init(getActivity(), "YOUR_XIMALAYA_APP_SECRET");
        commonRequest.setDefaultPagesize(20);
    }

    @Override
    protected void fetchData(final boolean refresh) {
        loading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("q", keyword);
        map.put("category_id", "0");
        map.put("page", String.valueOf(page));
        CommonRequest.getSearchedAlbums(map, new IDataCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "onError,msg:" + s);
                // Failure leaves page as it was, so the next load retries the same page.
                loading = false;
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(XimalayaResponse response) {
                handleSearchResult((SearchAlbumList)response);
            }

            public void handleSearchResult(SearchAlbumList searchAlbumList) {
                Log.d(TAG, "onDownloadSuccess");
                loading = false;
                recyclerView.setRefreshing(false);
                if (searchAlbumList != null) {
                    // Page advances only when search results arrive.
                    page++;
                    if (refresh) {
                        adapter.clear();
                    }
                    // Fewer than 20 results ends paging; for example, 7 results set hasMore false,
                    // and the adapter gets that flag with the rows.
                    if (searchAlbumList.getAlbums().size() < 20) {
                        hasMore = false;
                    }
                    adapter.addAlbums(FMHelper.toMusicAlbumsFromXimalaya(searchAlbumList.getAlbums()), hasMore);
                }
            }
        });
    }

    @Override
    protected DetailListFragment createDetailFragment(MusicAlbumBean musicAlbumBean, int position) {
        // A search has no category, so the track list gets null as its category name.
        return TrackListFragment.newInstance(musicAlbumBean.getId(), musicAlbumBean.getTitle(), null);
    }
}
