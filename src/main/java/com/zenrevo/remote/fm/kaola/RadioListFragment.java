/*
 * Lists the broadcasts of one radio type page by page. When one is tapped, it asks the connected
 * TV to start playing with the whole loaded list. newInstance packs the type, album id and name
 * into arguments, and initViews unpacks them into fields before the first refreshing load.
 * requestData signs the list request and appends the converted results to the adapter. onResult
 * sends the play command through the local TV client and keeps its subscription so onDestroyView
 * can cancel it.
 */
package com.zenrevo.remote.fm.kaola;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaRadioItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.net.client.KaolaClients;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：电台列表界面
 */
public class RadioListFragment extends BaseDetailFragment {
    public static final String EXTRA_RADIO_TYPE = "ExtraRadioType";

    /**
     * Radio type codes, sent as strings in the broadcast list request; only TYPE_ALBUM also sends
     * the album id.
     */
    public static final String TYPE_NONE = "-1";
    public static final String TYPE_PROGRAM = "1";
    public static final String TYPE_ALBUM = "2";
    public static final String TYPE_LIVE = "3";

    private static final String TAG3 = RadioListFragment.class.getSimpleName();
    private String radioType;
    /**
     * Holds only the most recent play command, which onDestroyView unsubscribes.
     */
    private Subscription subscription;

    public static RadioListFragment newInstance(String radioType, String albumId, String albumName) {
        RadioListFragment fragment = new RadioListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ExtraAlbumId", albumId);
        bundle.putString(EXTRA_RADIO_TYPE, radioType);
        // The albumName argument is stored under the category-name key, so initViews puts it into
        // categoryName.
        bundle.putString("ExtraCategoryName", albumName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getSourceType() {
        return "radio";
    }

    /**
     * Returns albumId for the album type and null for every other type, including TYPE_NONE and a
     * missing type.
     */
    private String getRadioAlbumId() {
        String radioAlbumId=null;
        if(TYPE_ALBUM.equals(radioType)){
            radioAlbumId= albumId;
        }
        return radioAlbumId;
    }

    @Override
    protected void requestData(final boolean refresh) {
        // Cleared again on an empty signature, on error and on any response.
        loading=true;
        String appKey= FMPlayManager.getInstance().getAppSecret();
        String sign= FmTvDataConverter.createSignature("get", "http://open.kaolafm.com/v1/broadcast/list",appKey, FMPlayManager.getInstance().getSignKey());
        if(TextUtils.isEmpty(sign)){
            loading=false;
            recyclerView.setRefreshing(false);
        }else{
               // Sends the stored openid, the radio type, the album id from getRadioAlbumId, the
               // current page and a page size of 20.
               KaolaClients.getService().listRadioBroadcasts(appKey,sign, FMPlayManager.getInstance().getPlayingUrl(),radioType,getRadioAlbumId(),String.valueOf(page), String.valueOf(20))
                       .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<KaolaRadioItem>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    loading=false;
                    recyclerView.setRefreshing(false);
                }

                @Override
                public void onNext(KaolaRadioItem kaolaRadioItem) {
                    handleRadioItem(kaolaRadioItem);
                }

                private void handleRadioItem(KaolaRadioItem item) {
                    loading=false;
                    recyclerView.setRefreshing(false);
                    // A response without a data list leaves page and hasMore unchanged.
                    if(item!=null&&item.getResult()!=null&&item.getResult().getDataList()!=null){
                        page++;
                        if (refresh) {
                            adapter.clear();
                        }

                        // Uses the same end test as the search page: with 5 total pages, the
                        // response to page 5 moves page to 6 and clears hasMore, and a total below
                        // 2 clears it at once.
                        if(item.getResult().getTotalPages()<2||page>item.getResult().getTotalPages()){
                            hasMore=false;
                        }
                        adapter.addDetails(FmTvDataConverter.kaolaRadiosToMusic(item.getResult().getDataList()),hasMore);
                    }
                }
            });

        }
    }

    @Override
    protected void initViews() {
        // The arguments come from newInstance; the fields are filled before loadData(true) so that
        // the first request sees the type and album id.
        albumId=getArguments().getString("ExtraAlbumId");
        radioType=getArguments().getString(EXTRA_RADIO_TYPE);
        categoryName=getArguments().getString("ExtraCategoryName");
        loadData(true);
    }

    @Override
    public void onResult(MusicDetailBean bean, int position) {
        // With no connected TV, a tap does nothing.
        ZenrevoTv zenrevoTv = TvHelper.getConnectedTv();
        if (zenrevoTv != null) {
            // Passes the tapped position together with every loaded detail, not just the tapped
            // item.
            String playParams = FmTvDataConverter.buildTvPlayParams(position, adapter.getDetails(), albumName,
                    categoryName, "fm_audio", "startplay",
                    "kaola", "radio");
            // The TV is addressed by its IP and port; failures are only logged.
            subscription = LocalTvClient.getLocalService().sendAction(zenrevoTv.getIp(), String.valueOf(zenrevoTv.getPort()),
                    "fm_audio", playParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG3, "onError,err msg:" + throwable.getMessage());
                }

                @Override
                public void onNext(BasicTVResponse basicTVResponse) {
                    Log.d(TAG3, "onNext");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending send so its callbacks do not run after the view is gone.
        if(subscription!=null){
            subscription.unsubscribe();
        }
    }
}
