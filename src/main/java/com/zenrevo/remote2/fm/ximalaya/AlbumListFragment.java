/*
 * Lists the albums of one Ximalaya category page by page and opens a track list for the tapped
 * album. newInstance stores the category id and name in arguments, and initViews reads them back
 * and starts the first load. fetchData asks the SDK for the current page and appends the results
 * to the inherited adapter. The inherited paging fields loading, page and hasMore change only in
 * the SDK callbacks.
 */
package com.zenrevo.remote2.fm.ximalaya;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.HashMap;
import java.util.Map;

public class AlbumListFragment extends com.zenrevo.remote2.fm.music.AlbumListFragment {
    /**
     * The first argument is stored as the category id; CategoryListFragment passes a category's id
     * here.
     */
    public static AlbumListFragment newInstance(String albumId, String albumName) {
        AlbumListFragment fragment = new AlbumListFragment();
        Bundle args = new Bundle();
        args.putString("ExtraCategoryId", albumId);
        args.putString("ExtraCategoryName", albumName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void fetchData(final boolean refresh) {
        // Marks a load in progress; both SDK callbacks clear it again.
        loading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", categoryId);
        map.put("page", String.valueOf(page));
        // Page size lives on the SDK's shared CommonRequest instance, which the category list sets
        // to 50, so it is reset to 20 before each request to match the size check below.
        CommonRequest.getInstanse().setDefaultPagesize(20);
        CommonRequest.getAlbums(map, new IDataCallBack() {
            @Override
            public void onError(int i, String s) {
                // Failure leaves page unchanged, so the next load asks for the same page again.
                AlbumListFragment.this.loading = false;
                recyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(XimalayaResponse response) {
                onAlbumsLoaded((AlbumList) response);
            }

            public void onAlbumsLoaded(AlbumList albumList) {
                AlbumListFragment.this.loading = false;
                recyclerView.setRefreshing(false);
                if (albumList != null) {
                    // Page advances only when an album list arrives.
                    page++;
                    // For a refresh load, old rows are cleared before the new page is appended.
                    if (refresh) {
                        adapter.clear();
                    }
                    // A short page marks the end: 20 albums leave hasMore as it was, while 13 set
                    // it false. Nothing here sets it back to true.
                    if (albumList.getAlbums().size() < 20) {
                        hasMore = false;
                    }
                    // FMHelper converts the SDK albums to the app's MusicAlbumBean form before
                    // they reach the adapter.
                    adapter.addAlbums(FMHelper.toMusicAlbumsFromXimalaya(albumList.getAlbums()), hasMore);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        categoryId = getArguments().getString("ExtraCategoryId");
        categoryName = getArguments().getString("ExtraCategoryName");
        // With no category id no load starts, and the list stays empty.
        if (!TextUtils.isEmpty(categoryId)) {
            requestData(true);
        }
    }

    @Override
    public void onItem(MusicAlbumBean musicAlbumBean, int position) {
        // Taps on a missing or untitled album are ignored.
        if (musicAlbumBean == null || TextUtils.isEmpty(musicAlbumBean.getTitle())) {
            return;
        }
        TrackListFragment trackListFragment = TrackListFragment.newInstance(musicAlbumBean.getId(), musicAlbumBean.getTitle(), categoryName);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces the detail container and adds to the back stack so back returns to this list.
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of possibly losing it on restore.
        transaction.replace(R.id.musicDetailLayout, trackListFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
