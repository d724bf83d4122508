/*
 * Lists the programs of one Qingting album page by page and asks the connected TV to play a tapped
 * program. requestData follows the same token-then-request chain as the album list. It pages with
 * the inherited page, hasMore and loading fields, and feeds converted programs to the adapter,
 * passing the album image URL to the converter. A tap builds play parameters from the whole
 * adapter list and the tapped position, then sends them as an fm_audio action to the TV's address
 * and port on an IO thread. The Rx subscription of the latest send is unsubscribed in
 * onDestroyView.
 */
package com.zenrevo.remote.fm.qingting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote2.base.helper.MathUtils;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandPrograms;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QingtingDetailFragment extends BaseDetailFragment {

    private static final String TAG = QingtingDetailFragment.class.getSimpleName();

    /**
     * Bundle key for the album cover URL; the other argument keys are inline literals.
     */
    private static final String IMAGE_URL_KEY = "DETAIL_IMAGE_URL";

    /**
     * Album cover URL taken from the arguments and passed to the converter with each page of
     * programs.
     */
    private String imageUrl;

    /**
     * Stays -1 until the first successful page and is set only once, even across refreshes.
     */
    private int totalPages = -1;

    public static QingtingDetailFragment newInstance(String albumId, String imageUrl,
                                                     String albumName, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString("ExtraAlbumId", albumId);
        bundle.putString(IMAGE_URL_KEY, imageUrl);
        bundle.putString("ExtraAlbumName", albumName);
        bundle.putString("ExtraCategoryName", categoryName);

        QingtingDetailFragment detailFragment = new QingtingDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    protected void initViews() {
        albumId = getArguments().getString("ExtraAlbumId");
        imageUrl = getArguments().getString(IMAGE_URL_KEY);
        albumName = getArguments().getString("ExtraAlbumName");
        categoryName = getArguments().getString("ExtraCategoryName");

        // Loading starts only when both the album id and the cover URL were passed, so an album
        // without an image URL shows no programs.
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(imageUrl)) {
            loadData(true);
        }
    }

    @Override
    protected void requestData(boolean refresh) {

        // Set before the asynchronous chain starts; the callbacks below clear it.
        loading = true;

        QTToken token = QingtingApi.getInstance().getToken();

        if (token == null) {
            requestToken(refresh);
        } else {
            requestPrograms(token, refresh);
        }

    }

    @Override
    public void onResult(MusicDetailBean detail, int position) {

        ZenrevoTv zenrevoTv = TvHelper.getConnectedTv();
        // Without a connected TV there is nowhere to send the action, so the user gets the connect
        // hint and nothing is sent.
        if (zenrevoTv == null) {
            ToastUtils.show(ResourceUtils.getString(R.string.connect_hint));
            return;
        }

        // The whole list, including the footer entry when present, goes with the tapped position;
        // the string literals are passed through unchanged.
        String params = FmTvDataConverter.buildTvPlayParams(position, adapter.getDetails(),
                albumName, categoryName,
                "fm_audio", "startplay",
                "qingting", "music");

        // asks the connected TV to start playing the selected program
        subscription = LocalTvClient.getLocalService().
                sendAction(zenrevoTv.getIp(), String.valueOf(zenrevoTv.getPort()),
                        "fm_audio",
                        params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>() {
            // The request runs on the IO scheduler and results arrive on the main thread; the
            // response is only logged, through handleResponse.
            @Override
            public void onNext(BasicTVResponse result) {
                handleResponse(result);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and the user sees no message.
                Log.d(TAG, "onError,err msg:" + e.getMessage());
            }

            public void handleResponse(BasicTVResponse result) {
                Log.d(TAG, "onNext");
            }
        });

    }

    private void requestToken(final boolean refresh) {

        QingtingApi.getInstance().requestToken(new HttpCallback<QTToken>() {
            @Override
            public void onSuccess(QTToken result) {

                if (null != result) {
                    // The token is cached before it is used, so later requests skip fetching one.
                    QingtingApi.getInstance().setToken(result);
                    requestPrograms(result, refresh);
                }

            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                // Clears loading and stops the spinner so the user can retry; the cached token is
                // left as it was.
                loading = false;
                recyclerView.setRefreshing(false);
            }
        });

    }

    private void requestPrograms(QTToken result, final boolean refresh) {

        QingtingApi.getInstance().getOnDemandPrograms(result.getAccess_token(),
                albumId, String.valueOf(page), new HttpCallback<QTOnDemandPrograms>() {
                    @Override
                    public void onSuccess(QTOnDemandPrograms result) {

                        if (null != result) {

                            // The reported total becomes a page count at 30 entries per page,
                            // computed on the first response only.
                            if (totalPages < 0) {
                                totalPages = MathUtils.divideCeil(result.getTotal(), 30);
                            }

                            List<QTOnDemandPrograms.DataBean> dataBeans = result.getData();
                            if (null != dataBeans && !dataBeans.isEmpty()) {

                                // With totalPages 2, a page fetched while page is 2 or more
                                // switches hasMore off, and addDetails then drops the footer so no
                                // further load is offered.
                                if (totalPages > 0 && page >= totalPages) {
                                    hasMore = false;
                                }

                                Log.i(TAG, "title:" + result.getTotal() + " ,mPage:" + totalPages + " ,page:" + page);

                                // Only a non-empty page advances the counter, so an empty one is
                                // requested again next time.
                                page++;

                                // Old rows are cleared only after new data arrives, so a failed
                                // refresh leaves them shown.
                                if (refresh) {
                                    adapter.clear();
                                }

                                List<MusicDetailBean> musicDetailBeans = FmTvDataConverter.
                                        qingtingProgramsToMusic(dataBeans, imageUrl);

                                adapter.addDetails(musicDetailBeans, hasMore);

                            }
                        }

                        // This runs for null and empty results too, so the spinner and the loading
                        // flag are reset after every response.
                        recyclerView.setRefreshing(false);
                        loading = false;
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "requestCategoryList failure");
                        loading = false;
                        // the token may have expired, so request a new one next time
                        QingtingApi.getInstance().setToken((QTToken) null);
                        recyclerView.setRefreshing(false);
                    }
                });

    }

    /**
     * Holds only the latest play request; each new tap replaces the reference.
     */
    private Subscription subscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribing stops a pending response from being delivered after the view is gone.
        if (null != subscription) {
            subscription.unsubscribe();
        }
    }

    @Override
    public String getAlbumId() {
        // Returns the text of the R.string.dragonfly_fm resource; the albumId field is not used
        // here.
        return ResourceUtils.getString(R.string.dragonfly_fm);
    }

}
