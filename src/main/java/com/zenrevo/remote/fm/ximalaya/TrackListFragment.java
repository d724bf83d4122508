/*
 * Lists the tracks of one Ximalaya album in ascending order, 20 per page, and on a tap asks the
 * connected TV to start playing from that track. The album id, album name and category name pass
 * through the arguments into fields that both the request and the play action read. The pending TV
 * request is kept in subscription so that it is cancelled when the view is destroyed.
 */
package com.zenrevo.remote.fm.ximalaya;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 单个专辑的歌曲列表页
 */
public class TrackListFragment extends BaseDetailFragment {

    private static final String TAG = TrackListFragment.class.getSimpleName();
    private Subscription subscription;

    /**
     * categoryName may be null, as SearchAlbumFragment passes.
     */
    public static TrackListFragment newInstance(String albumId, String albumName, String categoryName){
        TrackListFragment listFragment = new TrackListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ExtraAlbumId", albumId);
        bundle.putString("ExtraAlbumName", albumName);
        bundle.putString("ExtraCategoryName", categoryName);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected void requestData(final boolean refresh) {
        loading = true;

        Map<String, String> params = new HashMap<>();
        // Tracks are requested with sort "asc", and the play action sends positions within this
        // loaded order.
        params.put("album_id", albumId);
        params.put("sort", "asc");
        params.put("page", String.valueOf(page));
        CommonRequest requestClient = CommonRequest.getInstanse();
        // Set on the shared client each time, because other fragments change its page size.
        requestClient.setDefaultPagesize(20);
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                loading = false;
                recyclerView.setRefreshing(false);

                if (trackList != null) {
                    // page advances only on success; an error leaves it so the same page is
                    // requested again.
                    ++ page;

                    if (refresh) {
                        adapter.clear();
                    }

                    // Fewer than 20 tracks, for example 9, marks the last page of the album.
                    if (trackList.getTracks().size() < 20) {
                        hasMore = false;
                    }

                    adapter.addDetails(FmTvDataConverter.ximalayaTracksToMusic(trackList.getTracks()), hasMore);
                }
            }

            @Override
            public void onError(int i, String s) {
                loading = false;
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void initViews() {
        albumId = getArguments().getString("ExtraAlbumId");
        categoryName = getArguments().getString("ExtraCategoryName");
        albumName = getArguments().getString("ExtraAlbumName");

        // With no album id nothing is loaded.
        if (!TextUtils.isEmpty(albumId)) {
            loadData(true);
        }
    }

    @Override
    public void onResult(MusicDetailBean item, int position) {
        Log.d(TAG, "onRecyclerItemClick,albumName:" + albumName + ",categoryName:" + categoryName);
        // Without a connected TV only the connect hint is shown.
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv == null) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.connect_hint));
        }else {
            // Sends every loaded track with the tapped index: for a tap on row 5 of 40 loaded
            // tracks, the payload is built from all 40 with position 5, plus the album and
            // category names and the fixed source and type values.
            String params = FmTvDataConverter.buildTvPlayParams(position, adapter.getDetails(), albumName,
                    categoryName, "fm_audio", "startplay", "xmly", "music");

            // Only the latest request is kept, so a second tap replaces the reference; the outcome
            // is only logged.
            subscription = LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError,err msg:" + e.getMessage());
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BasicTVResponse basicTVResponse) {
                            Log.d(TAG, "onNext");
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops callbacks from the TV request after the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public String getAlbumId() {
        return ResourceUtils.getString(R.string.himalaya);
    }
}
