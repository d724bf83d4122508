/*
 * Lists radio broadcasts of one type, and for type "2" also of one category, from the Kaola API,
 * and plays a clicked item on the connected device. newInstance stores the arguments. initViews
 * reads them into fields and then calls requestData(true), so they are set before the first fetch.
 * fetchData pages the same way as the search screen: page grows on each usable response, a refresh
 * clears the adapter, and hasMore is cleared after the last page. onItem sends a play request over
 * TvApi. onDestroyView unsubscribes the play subscription.
 */
package com.zenrevo.remote2.fm.radio;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.fm.api.KaolaApi;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaRadioItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 各个电台列表
 */

public class RadioListFragment extends DetailListFragment {
    public static final String EXTRA_RADIO_TYPE = "ExtraRadioType";

    private String radioType;

    private static final String TAG5 = RadioListFragment.class.getSimpleName();

    private Subscription playSubscription;

    /**
     * Of these type values, only TYPE_TWO is checked in this class; the type is otherwise sent
     * unchanged to the broadcast list request.
     */
    public static final String TYPE_DEFAULT = "-1";
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";  //频道(请求时要带上categoryId)
    public static final String TYPE_THREE = "3";

    /**
     * The category id is stored under the album id key, and initViews reads it back into albumId.
     */
    public static RadioListFragment newInstance(String radioType, String categoryId, String categoryName) {
        RadioListFragment detailListFragment = new RadioListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ExtraAlbumId", categoryId);
        bundle.putString(EXTRA_RADIO_TYPE, radioType);
        bundle.putString("ExtraCategoryName", categoryName);
        detailListFragment.setArguments(bundle);
        return detailListFragment;
    }

    @Override
    protected String getSourceType() {
        return "radio";
    }

   /**
    * Only TYPE_TWO requests carry the category; for any other type the argument is null.
    */
   private String getAlbumIdForType() {
        if(TYPE_TWO.equals(radioType)) {
            return albumId;
        }else {
            return null;
        }
    }

    @Override
    protected void fetchData(final boolean refresh) {
        loading = true;

        String appId = FMManager.getInstance().getClientId();
        String appSecret = FMManager.getInstance().getClientSecret();

        String sign = FMHelper.buildSignature("get", "http://open.kaolafm.com/v1/broadcast/list",
                appId, appSecret);

        // An empty signature skips the request and clears the loading state and the spinner.
        if (TextUtils.isEmpty(sign)) {
            loading = false;
            recyclerView.setRefreshing(false);
        } else {
            KaolaApi.getService().listRadioBroadcasts(appId, sign, FMManager.getInstance().getSelectedId(),
                    radioType,getAlbumIdForType(),String.valueOf(page), String.valueOf(20))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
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
                            handleRadioItem((KaolaRadioItem) o);
                        }

                        public void handleRadioItem(KaolaRadioItem item) {
                            loading = false;
                            recyclerView.setRefreshing(false);

                            // A response without a data list leaves page unchanged, so the next
                            // request asks for the same page again.
                            if (item == null || null == item.getResult() || item.getResult().getDataList() == null) {
                                return;
                            }
                            page++;
                            if (refresh) {
                                adapter.clear();
                            }

                            // With 3 total pages, hasMore is cleared on the response that moves
                            // page past 3; a total under 2 clears it at once.
                            if (item.getResult().getTotalPages() < 2 || page > item.getResult().getTotalPages()) {
                                hasMore = false;
                            }
                            adapter.addDetails(FMHelper.toMusicDetailsFromKaolaRadio(item.getResult().getDataList()), hasMore);
                        }
                    });
        }

    }

    @Override
    protected void initViews() {
        albumId = getArguments().getString("ExtraAlbumId");
        radioType = getArguments().getString(EXTRA_RADIO_TYPE);
        albumName = getArguments().getString("ExtraCategoryName");
        // Runs only after the three fields are set, since fetchData reads radioType and albumId.
        requestData(true);
    }

    @Override
    public void onItem(MusicDetailBean item, int position) {
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        // With no connected device the click does nothing.
        if(device != null) {
            // Sends the clicked position together with every detail loaded so far, not just the
            // clicked item.
            String zenrevoDataApp = FMHelper.buildPlayRequest(position, adapter.getDetails(), categoryName, albumName,
                    "fm_audio", "startplay", "kaola", "radio");
            // Only the latest play subscription is kept; it is the one unsubscribed when the view
            // is destroyed.
            playSubscription = TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio",zenrevoDataApp)
                   .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG5,"onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((BasicTVResponse)o);
                        }

                        public void handleResponse(BasicTVResponse response) {
                            Log.d(TAG5,"onNext");
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if nothing was ever played, so the check avoids a call on null.
        if (playSubscription != null) {
            playSubscription.unsubscribe();
        }
    }

}
