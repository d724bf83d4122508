/*
 * Lists the programs of one Qingting album page by page and asks the connected TV to play the
 * tapped one. Paging works as in the album fragment: the access token is cached or freshly
 * requested, there is one request per page, the page count comes from the first reply, and the
 * adapter keeps a trailing load-more row while pages remain. A tap builds a play request from the
 * whole loaded list and the tapped position and sends it through TvApi on an IO thread. The reply
 * is only logged.
 */
package com.zenrevo.remote2.fm.qingting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.MathUtils;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.fm.qingting.bean.QTOnDemandPrograms;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QingtingDetailFragment extends DetailListFragment {

    private static final String TAG = QingtingDetailFragment.class.getSimpleName();

    private final static String IMAGE_URL_KEY = "DETAIL_IMAGE_URL";

    /**
     * The album cover given by the caller. It is passed to each converted program and, together
     * with albumId, must be non-empty for loading to start.
     */
    private String imageUrl;

    /**
     * Holds only the latest play request, so onDestroyView unsubscribes that one.
     */
    private Subscription subscription;

    /**
     * -1 until the first successful reply sets it. Later pages and refreshes reuse the value.
     */
    private int totalPages = -1;

    public static QingtingDetailFragment newInstance(String albumId, String imageUrl, String albumName, String categoryName) {

        Bundle bundle = new Bundle();
        bundle.putString("ExtraAlbumId", albumId);
        bundle.putString(IMAGE_URL_KEY, imageUrl);
        bundle.putString("ExtraAlbumName", albumName);
        bundle.putString("ExtraCategoryName", categoryName);

        QingtingDetailFragment fragment = new QingtingDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews() {
        albumId = getArguments().getString("ExtraAlbumId");
        imageUrl = getArguments().getString(IMAGE_URL_KEY);
        albumName = getArguments().getString("ExtraAlbumName");
        categoryName = getArguments().getString("ExtraCategoryName");
        // An empty album id or cover URL leaves the list empty and makes no request.
        if(!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(imageUrl)){
            requestData(true);
        }
    }

    @Override
    protected void fetchData(boolean isRefresh){
        loading = true;
        QTToken token = QingTingApi.getInstance().getToken();
        if(token == null){
            fetchToken(isRefresh);
        }
        else {
            loadPrograms(token, isRefresh);
        }
    }

    @Override
    public void onItem(MusicDetailBean detail, int position) {

        // Without a connected device, a hint is shown and nothing is sent.
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device == null) {
            ToastUtils.show(ResourceUtils.getString2(R.string.connect_hint));
            return;
        }

        // This is the adapter's own list and may end with the load-more bean. position indexes the
        // same list, so the tapped track is found by that index.
        List<MusicDetailBean> details = adapter.getDetails();
        String mediaInfo = FMHelper.buildPlayRequest(position, details, albumName, categoryName
                , "fm_audio", "startplay", "qingting", "music");

        // The request takes the device's IP, the fixed value 12321 as a string, the action type
        // and the built media info. It runs on the IO scheduler and its callbacks run on the main
        // thread.
        subscription = TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", mediaInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BasicTVResponse basicTVResponse) {
                        Log.d(TAG, "onNext");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d(TAG, "onError,err msg:" + t.getMessage());
                    }
                });
    }

    private void fetchToken(final boolean isRefresh){
        QingTingApi.getInstance().requestAccessToken(new Callback2<QTToken>() {
            @Override
            public void onSuccess(QTToken result) {
                if(result != null)
                {
                    // Cached on the singleton, so later fetches from this or the other Qingting
                    // screens skip the token request.
                    QingTingApi.getInstance().setToken(result);
                    loadPrograms(result, isRefresh);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestToken failure");
                loading = false;
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void loadPrograms(QTToken token, final boolean isRefresh){
        QingTingApi.getInstance().requestOnDemandPrograms(token.getAccess_token(), albumId
                , String.valueOf(page), new Callback2<QTOnDemandPrograms>() {
                    @Override
                    public void onSuccess(QTOnDemandPrograms result) {
                        if(result != null)
                        {
                            if(totalPages < 0){
                                // Uses 30 items per page. A result of 0 or less means the check
                                // below never sets hasMore to false.
                                totalPages = MathUtils.divideCeil(result.getTotal(), 30);
                            }
                            List<QTOnDemandPrograms.DataBean> cateBeans = result.getData();
                            if(cateBeans != null && !cateBeans.isEmpty())
                            {
                                //通过总页数，判断当前页是否是最大一页
                                if(totalPages > 0 && page >= totalPages)
                                {
                                    // page is the page just received, so with 4 pages the reply
                                    // for page 4 ends paging.
                                    hasMore = false;
                                }

                                Log.i(TAG, "title:" + result.getTotal() + " ,mPage:" + totalPages + " ,page:" + page);
                                // Only pages that return programs advance page.
                                ++page;
                                if(isRefresh)
                                {
                                    // Cleared only once the new page has arrived, so the old list
                                    // stays visible until then.
                                    adapter.clear();
                                }
                                // Each program gets the album cover URL from the arguments.
                                List<MusicDetailBean> musicDetailBeans = FMHelper.toMusicTracksFromQingtingPrograms(cateBeans, imageUrl);
                                adapter.addDetails(musicDetailBeans, hasMore);
                            }
                        }
                        recyclerView.setRefreshing(false);
                        loading = false;
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "requestCategoryList failure");
                        loading = false;
                        // Drops the cached token so the next fetch asks for a new one.
                        QingTingApi.getInstance().setToken((QTToken)null);
                        recyclerView.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing keeps the play request's callbacks from running after the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public String getAlbumTitle() {
        return ResourceUtils.getString2(R.string.dragonfly_fm);
    }
}
