/*
 * Lists the Ximalaya albums of one category, a page at a time. newInstance stores the category in
 * the arguments, initViews reads it back and starts loading, and requestData fetches pages of 20
 * into the album adapter. Tapping an album opens its track list in the detail pane.
 */
package com.zenrevo.remote.fm.ximalaya;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.music.BaseAlbumFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.HashMap;
import java.util.Map;

/**
 * 专辑列表页
 */
public class AlbumListFragment extends BaseAlbumFragment {

    /**
     * Arguments survive fragment re-creation; initViews reads them back by the same keys.
     */
    public static AlbumListFragment newInstance(String categoryId, String categoryName){
        AlbumListFragment listFragment = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ExtraCategoryId", categoryId);
        bundle.putString("ExtraCategoryName", categoryName);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected void requestData(final boolean refresh) {
        // Set before the request and cleared in both callbacks, marking a fetch in flight.
        loading = true;

        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("page", String.valueOf(page));
        // The page size is set on the CommonRequest singleton, which other fragments set to other
        // sizes, so it is set again before every album request.
        CommonRequest.getInstanse().setDefaultPagesize(20);
        CommonRequest.getAlbums(params, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList o) {
                loading = false;
                albumRecyclerView.setRefreshing(false);

                if (o != null) {
                    // page advances only on success, so after an error the next call asks for the
                    // same page again.
                    ++ page;

                    // A refresh clears the old albums only once new data arrives, so a failed
                    // refresh keeps the current list.
                    if (refresh) {
                        albumAdapter.clear();
                    }

                    // A short page ends paging: with 20 per page, a page of 12 albums sets hasMore
                    // to false, while exactly 20 leaves it true.
                    if (o.getAlbums().size() < 20) {
                        hasMore = false;
                    }

                    albumAdapter.addAlbums(FmTvDataConverter.ximalayaAlbumsToMusic(o.getAlbums()), hasMore);
                }
            }

            @Override
            public void onError(int i, String s) {
                loading = false;
                albumRecyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initViews() {
        categoryId = getArguments().getString("ExtraCategoryId");
        categoryName = getArguments().getString("ExtraCategoryName");

        // With no category id nothing is loaded.
        if (!TextUtils.isEmpty(categoryId)) {
            loadData(true);
        }
    }

    @Override
    public void onResult(MusicAlbumBean item, int position) {
        if (item != null && !TextUtils.isEmpty(item.getTitle())){
            TrackListFragment trackListFragment = TrackListFragment.newInstance(item.getId(), item.getTitle(), categoryName);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.musicDetailLayout, trackListFragment);
            // Adding to the back stack lets the back key return to this album list.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }
}
