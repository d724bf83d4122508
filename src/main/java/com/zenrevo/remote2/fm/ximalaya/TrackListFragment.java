/*
 * Lists the tracks of one Ximalaya album in ascending order, page by page, and asks the connected
 * TV to start playing from the tapped track. newInstance stores the album id, album name and
 * category name in arguments, and initViews reads them and starts the first load. fetchData pages
 * through the SDK. onItem sends a play request built from the whole loaded list and the tapped
 * position. The pending send is unsubscribed when the view is destroyed.
 */
package com.zenrevo.remote2.fm.ximalaya;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TrackListFragment extends com.zenrevo.remote2.fm.music.DetailListFragment {
    private static final String TAG = TrackListFragment.class.getSimpleName();

    /**
     * Most recent play send; onDestroyView unsubscribes it so its callbacks don't run after the
     * view is gone.
     */
    private Subscription subscription;

    public static TrackListFragment newInstance(String albumId, String albumName, String categoryName) {
        TrackListFragment fragment = new TrackListFragment();
        Bundle args = new Bundle();
        args.putString("ExtraAlbumId", albumId);
        args.putString("ExtraAlbumName", albumName);
        args.putString("ExtraCategoryName", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void fetchData(final boolean refresh) {
        loading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", this.albumId);
        map.put("sort", "asc");
        map.put("page", String.valueOf(page));
        // Reset to 20 on the shared SDK instance before each request, because the category list
        // sets 50.
        CommonRequest.getInstanse().setDefaultPagesize(20);
        CommonRequest.getTracks(map, new IDataCallBack() {
            @Override
            public void onSuccess(XimalayaResponse response) {
                onTracksLoaded((TrackList)response);
            }

            public void onTracksLoaded(TrackList trackList) {
                loading = false;
                recyclerView.setRefreshing(false);
                if (trackList != null) {
                    // Page advances only when a track list arrives; errors leave it unchanged, so
                    // the same page is retried.
                    page++;
                    // For a refresh load, old rows are cleared before the new page is appended.
                    if (refresh) {
                        adapter.clear();
                    }
                    // Fewer than 20 tracks ends paging: 20 tracks leave hasMore unchanged, while 5
                    // set it false.
                    if (trackList.getTracks().size() < 20) {
                        hasMore = false;
                    }
                    // Converted tracks are appended together with the current hasMore.
                    adapter.addDetails(FMHelper.toMusicTracksFromXimalaya(trackList.getTracks()), hasMore);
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
        albumName = getArguments().getString("ExtraCategoryName");
        categoryName = getArguments().getString("ExtraAlbumName");
        // Without an album id nothing loads.
        if (!TextUtils.isEmpty(albumId)) {
            requestData(true);
        }
    }

    @Override
    public void onItem(MusicDetailBean musicDetailBean, int position) {
        Log.d(TAG, "onRecyclerItemClick,albumName:" + categoryName + ",categoryName:" + albumName);
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        // With no connected device the user sees the connect hint and nothing is sent.
        if (device == null) {
            ToastUtils.show(ResourceUtils.getString2(R.string.connect_hint));
            return;
        }
        // The tapped position indexes into adapter.getDetails(), the full list loaded so far, and
        // the request carries that whole list.
        String data = FMHelper.buildPlayRequest(position, adapter.getDetails(), categoryName, albumName, "fm_audio",
                "startplay", "xmly", "music");
        // Sent with the same target arguments as the other device actions: network on the IO
        // scheduler, callbacks on the main thread.
        subscription = TvApi.getService().sendAction(device.getIp(), String.valueOf(12321),
                "fm_audio", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the user gets no message.
                        Log.d(TAG, "onError,err msg:" + e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object object) {
                        handleResponse((BasicTVResponse) object);
                    }

                    // The response is only logged; its content is not checked.
                    public void handleResponse(BasicTVResponse tvResponse) {
                        Log.d(TAG, "onNext");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until a track has been tapped.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public String getAlbumTitle() {
        // Returns the himalaya string resource for every album rather than the album's own name.
        return ResourceUtils.getString2(R.string.himalaya);
    }
}
