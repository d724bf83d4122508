/*
 * Lists the tracks of one Kaola album page by page and, on a tap, asks the connected TV to play
 * the list from that track. The values passed to newInstance are read back by initViews, which
 * then starts the first load. fetchData signs and requests the audio list and appends the
 * converted tracks to the inherited adapter. onItem builds a play request from the adapter's
 * tracks and sends it through TvApi, keeping its subscription so that onDestroyView can cancel it.
 */
package com.zenrevo.remote2.fm.radio;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote.fm.bean.kaola.audio.KaolaAudioItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.api.KaolaApi;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Description  :考拉音频列表.<p>
 *
 */
public class KaolaAudioFragment extends DetailListFragment {
    private static final String TAG = KaolaAudioFragment.class.getSimpleName();

    /**
     * Holds only the latest play request; each tap overwrites it, so onDestroyView can cancel only
     * that one.
     */
    private Subscription subscription;

    public static KaolaAudioFragment newInstance(String albumId, String albumName, String categoryName) {
        KaolaAudioFragment fragment = new KaolaAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ExtraAlbumId", albumId);
        bundle.putString("ExtraAlbumName", albumName);
        bundle.putString("ExtraCategoryName", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void fetchData(final boolean refresh) {
        // Set before any early return; the empty-signature return, onError and handleItem each
        // clear it again.
        loading = true;
        String key = FMManager.getInstance().getClientId();
        String url = "http://open.kaolafm.com/v1/audio/list";
        String sign = FMHelper.buildSignature("get", url, key, FMManager.getInstance().getClientSecret());
        // Without a signature nothing is requested and the spinner stops.
        if (TextUtils.isEmpty(sign)) {
            loading = false;
            recyclerView.setRefreshing(false);
            return;
        }

        // The page size is 20, the same as in the album list; the rest of the arguments are passed
        // as they are.
        KaolaApi.getService().getAudioList(key, sign, FMManager.getInstance().getSelectedId(),
                albumId, String.valueOf(page), String.valueOf(20), "32", -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleItem((KaolaAudioItem) o);
                    }

                    private void handleItem(KaolaAudioItem item) {
                        loading = false;
                        recyclerView.setRefreshing(false);
                        // Unlike the album list, a missing track list also ends here, before page
                        // is advanced.
                        if (item == null || item.getResult() == null || item.getResult().getList() == null) {
                            return;
                        }
                        // page advances only on a usable result, so a failed page is fetched again
                        // on the next request.
                        page++;
                        if (refresh) {
                            adapter.clear();
                        }
                        // Example: totalPage 5 and page advanced from 5 to 6 gives 6 > 5, so
                        // hasMore becomes false; a totalPage below 2 stops paging after the first
                        // result.
                        if (item.getResult().getTotalPage() < 2 || page > item.getResult().getTotalPage()) {
                            hasMore = false;
                        }
                        adapter.addDetails(FMHelper.toMusicTracksFromKaola(item.getResult().getList()), hasMore);
                    }
                });
    }

    @Override
    protected void initViews() {
        albumId = getArguments().getString("ExtraAlbumId");
        categoryName = getArguments().getString("ExtraAlbumName");
        albumName = getArguments().getString("ExtraCategoryName");
        // Nothing is loaded without an album id.
        if (!TextUtils.isEmpty(albumId)) {
            requestData(true);
        }
    }

    @Override
    public void onItem(MusicDetailBean item, int position) {
        ZenrevoDevice zenrevoDevice = DeviceHelper.getConnectedDevice();
        // Without a connected device only a hint is shown and nothing is sent.
        if (zenrevoDevice == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.connect_hint));
        } else {
            // The request carries the tapped position and every track loaded so far, so the TV
            // gets the whole queue as well as the starting track.
            String request = FMHelper.buildPlayRequest(position, adapter.getDetails(),
                    categoryName, albumName, "fm_audio", "startplay", "kaola", "music");
            // Sent to the connected device's own IP with port 12321 given as a string, on the io
            // scheduler.
            subscription = TvApi.getService().sendAction(zenrevoDevice.getIp(), String.valueOf(12321), "fm_audio", request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, so the user gets no feedback.
                            Log.d(TAG, "onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((BasicTVResponse) o);
                        }

                        private void handleResponse(BasicTVResponse response) {
                            Log.d(TAG, "onNext");
                        }
                    });
        }
    }

    @Override
    public String getAlbumTitle() {
        return ResourceUtils.getString(R.string.koala);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps the callbacks from running once the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
