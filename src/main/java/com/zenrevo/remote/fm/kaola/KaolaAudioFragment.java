/*
 * Lists the audios of one Kaola album and sends a play command to the connected TV when one is
 * tapped. Loading works like the album list: signed requests for one page of 20, then append or
 * replace on refresh, sharing page, hasMore and loading with the base class. On a tap, the whole
 * loaded list, the tapped position and the album and category names from the arguments are packed
 * into play parameters and sent over the local TV service. The subscription for that send is kept
 * so onDestroyView can cancel it.
 */
package com.zenrevo.remote.fm.kaola;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.bean.kaola.audio.KaolaAudioItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.net.client.KaolaClients;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考拉 的音频列表
 */
public class KaolaAudioFragment extends BaseDetailFragment {
    private static final String TAG = KaolaAudioFragment.class.getSimpleName();

    /**
     * Album id, album name and category name travel only through these arguments, and initViews
     * reads them back under the same keys.
     */
    public static KaolaAudioFragment newInstance(String albumId, String albumName, String categoryName){
        KaolaAudioFragment fragment = new KaolaAudioFragment();
        Bundle args = new Bundle();
        args.putString("ExtraAlbumId",albumId);
        args.putString("ExtraAlbumName",albumName);
        args.putString("ExtraCategoryName",categoryName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void requestData(final boolean refresh) {

        loading = true;
        String appSecret = FMPlayManager.getInstance().getAppSecret();
        // The signature must be made for the audio list endpoint. An empty signature skips the
        // call and only stops the spinner.
        String signature = FmTvDataConverter.createSignature("get", "http://open.kaolafm.com/v1/audio/list", appSecret, FMPlayManager.getInstance().getSignKey());
        if (TextUtils.isEmpty(signature)){
            loading = false;
            recyclerView.setRefreshing(false);
        }else {
            // Sends the current page with a page size of 20, followed by two fixed arguments that
            // are passed as they are.
            KaolaClients.getService()
                    .getAudioList(appSecret,signature,FMPlayManager.getInstance().getPlayingUrl(),albumId, String.valueOf(page), String.valueOf(20),"32",-1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaolaAudioItem>() {
                        @Override
                        public void onNext(KaolaAudioItem audioItem) {
                            loading = false;
                            recyclerView.setRefreshing(false);

                            // Unlike the album list, a null audio list also counts as no data,
                            // leaving page and the adapter unchanged.
                            if (audioItem != null && audioItem.getResult() != null && audioItem.getResult().getList() != null){

                                // page is increased first, so the check below tests the next page.
                                // If totalPage is 1, the value is below 2 and hasMore is cleared
                                // after the first load.
                                ++page;
                                if (refresh){
                                    adapter.clear();
                                }


                                if (audioItem.getResult().getTotalPage() < 2 || page >audioItem.getResult().getTotalPage() ){
                                    hasMore = false;
                                }

                                // The converted details become the source of adapter.getDetails(),
                                // which onResult sends to the TV.
                                adapter.addDetails(FmTvDataConverter.kaolaAudiosToMusic(audioItem.getResult()
                                        .getList()),hasMore);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // Errors only reset the busy state, so the next load asks for the same
                        // page again.
                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            recyclerView.setRefreshing(false);
                        }
                    });

        }

    }

    @Override
    protected void initViews() {
        albumId = getArguments().getString("ExtraAlbumId");
        albumName = getArguments().getString("ExtraAlbumName");
        categoryName = getArguments().getString("ExtraCategoryName");
        // Loads only when an album id was passed in.
        if (!TextUtils.isEmpty(albumId)){
            loadData(true);
        }
    }

    @Override
    public void onResult(MusicDetailBean item, int position) {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        // With no connected TV, the user sees the connect hint and nothing is sent.
        if (tv == null){
            ToastUtils.show(ResourceUtils.getString(R.string.connect_hint));
        }else {
            // The play parameters hold every loaded detail plus the tapped position, so only the
            // pages loaded so far reach the TV.
            String params = FmTvDataConverter.buildTvPlayParams(position, adapter.getDetails(), albumName, categoryName,
                    "fm_audio", "startplay",
                    "kaola", "music");
            // The TV's ip and port are passed on each call. Each tap overwrites subscription, so
            // only the most recent send can be cancelled in onDestroyView.
            subscription = LocalTvClient.getLocalService()
                    .sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        // The TV's reply and any error are only logged, so the user gets no
                        // feedback either way.
                        @Override
                        public void onNext(BasicTVResponse bic) {

                            Log.d(TAG,"onNext");
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG,"onError,err msg:"+e.getMessage());
                        }
                    });
        }
    }

    @Override
    public String getAlbumId() {
        // Returns the localized koala string resource, not the albumId read from the arguments.
        return ResourceUtils.getString(R.string.koala);
    }

    private Subscription subscription;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null){
            subscription.unsubscribe();
        }
    }
}
