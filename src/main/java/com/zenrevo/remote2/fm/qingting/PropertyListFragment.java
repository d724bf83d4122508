/*
 * Shows a paged list of radio items for one category and attribute pair, fetched from the remote
 * API, and sends a tapped item to the connected TV device to play. fetchData runs for each page.
 * It reuses the token cached in QingTingApi, or requests one first. Then requestPropertyList
 * appends the page to the adapter and advances page. The loading flag and the refresh indicator
 * are cleared after each list response and in every error callback. A failed list request drops
 * the shared token, so the next fetch requests a new one.
 */
package com.zenrevo.remote2.fm.qingting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.MathUtils;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.fm.qingting.bean.QTPropertyList;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PropertyListFragment extends DetailListFragment {

    /**
     * Argument keys that initViews reads back. The category name travels under a literal key that
     * initViews also uses, so the two literals must stay equal.
     */
    public static final String CATEGORY_ID_ARG = "PROPERTY_CATEGORY_ID";
    public static final String ATTR_ID_ARG = "PROPERTY_ATTR_ID";
    private static final String TAG6 = PropertyListFragment.class.getSimpleName();
    private String attrId;
    private Subscription subscription;
    /**
     * Page count for this list. It is -1 until the first successful response, is computed once,
     * and is then kept for all later pages.
     */
    private int totalPages = -1;

    /**
     * Packs the three values into the arguments Bundle so they survive fragment recreation;
     * initViews reads them back.
     */
    public static PropertyListFragment newInstance(String categoryId, String attrId, String categoryName) {

        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_ARG, categoryId);
        args.putString(ATTR_ID_ARG, attrId);
        args.putString("ExtraCategoryName", categoryName);

        PropertyListFragment fragment = new PropertyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        albumId = getArguments().getString(CATEGORY_ID_ARG);
        attrId = getArguments().getString(ATTR_ID_ARG);
        albumName = getArguments().getString("ExtraCategoryName");

        // Both ids form the request path, so if either is missing no request is made and the list
        // stays empty.
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(attrId)) {
            requestData(true);
        }
    }

    @Override
    protected String getSourceType() {
        return "radio";
    }

    @Override
    protected void fetchData(boolean refresh) {

        // Set before either path starts and cleared in the callbacks, so the base class can tell
        // that a request is in flight.
        loading = true;

        // The token is shared through the QingTingApi singleton, so a token obtained on another
        // screen is reused here.
        QTToken token = QingTingApi.getInstance().getToken();
        if (token == null) {
            requestToken(refresh);
        } else {
            requestPropertyList(token, refresh);
        }
    }

    @Override
    public void onItem(MusicDetailBean bean, int position) {
        // With no connected device the tap is ignored.
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device != null) {
            // The whole current list is sent along with the tapped position, so the device gets
            // the full list and the index within it.
            String detailBody = FMHelper.buildPlayRequest(position, adapter.getDetails(), categoryName, albumName, "fm_audio", "startplay", "qingting", "radio");
            // Only the latest subscription is kept. Each tap replaces the field, and onDestroyView
            // unsubscribes only that one.
            subscription = TvApi
                    .getService()
                    .sendAction(device.getIp(), String.valueOf(12321), "fm_audio", detailBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG6, "onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(BasicTVResponse basicTVResponse) {
                            // The response is only logged; no playback state is tracked here.
                            handleResponse(basicTVResponse);
                        }

                        private void handleResponse(BasicTVResponse response) {
                            Log.d(TAG6, "onNext");
                        }
                    });
        }
    }

    private void requestToken(final boolean refresh) {
        QingTingApi.getInstance().requestAccessToken(new Callback2<QTToken>() {
            @Override
            public void onSuccess(QTToken value) {
                // A null token stores nothing and starts no list request.
                if (value != null) {
                    QingTingApi.getInstance().setToken(value);
                    requestPropertyList(value, refresh);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG6, "requestToken failure");
                // Clears the flags that fetchData set, so a later pull can try again.
                loading = false;
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void requestPropertyList(QTToken token, final boolean refresh) {
        // page comes from the base class and is sent as the curpage path segment. The success
        // callback advances it after each non-empty page.
        QingTingApi.getInstance().requestPropertyList(token.getAccess_token(), albumId, attrId, String.valueOf(page), new Callback2<QTPropertyList>() {
            @Override
            public void onSuccess(QTPropertyList propertyList) {
                if (propertyList != null) {

                    // totalPages stays -1 until this point, so only the first response's total is
                    // used, divided by PAGE_SIZE 30 through MathUtils.divideCeil.
                    if (totalPages < 0) {
                        totalPages = MathUtils.divideCeil(propertyList.getTotal(), QingTingUrls.PAGE_SIZE);
                    }
                    List<QTPropertyList.DataBean> data = propertyList.getData();
                    // A missing or empty data list leaves page, hasMore and the adapter unchanged.
                    if (data != null && !data.isEmpty()) {
                        // This check runs before page++, so it compares the page just fetched.
                        // With totalPages 3, the response for page 3 sets hasMore false, and that
                        // value goes to addDetails. A zero total gives a totalPages that is not
                        // above zero, so hasMore is left as it was.
                        if (totalPages > 0 && page >= totalPages) {
                            hasMore = false;
                        }
                        Log.i(TAG6, "title:" + propertyList.getTotal()
                                + " ,mPage:" + totalPages
                                + " ,page:" + page);

                        page++;
                        // A refresh replaces the list; otherwise the new page is appended after
                        // the existing items.
                        if (refresh) {
                            adapter.clear();
                        }
                        List<MusicDetailBean> details = FMHelper.toMusicDetailsFromQingtingProperty(data);
                        adapter.addDetails(details, hasMore);
                    }
                }

                recyclerView.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG6, "requestPropertyList failure");
                loading = false;
                // Dropping the shared token makes the next fetchData, here or in another fragment,
                // request a new token instead of reusing this one.
                QingTingApi.getInstance().setToken(null);
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery of a pending play response once the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
