/*
 * Shows a paged list of live channels filtered by a category id and an attribute id, and asks the
 * connected TV to play the tapped one. newInstance stores the ids and category name as arguments,
 * and initViews reads them back and starts the first load. requestData overrides the base hook:
 * like the category screen, it gets or reuses the shared token and then fetches one page. page,
 * hasMore, loading, adapter and recyclerView belong to the base class. This class advances page
 * after each non-empty result and works out the page count once, from the first response's total.
 */
package com.zenrevo.remote.fm.qingting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote2.base.helper.MathUtils;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.okhttp.callback.HttpCallback;
import com.zenrevo.remote.fm.bean.uniform.music.MusicDetailBean;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.fm.qingting.bean.QTPropertyList;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * fragment showing property list of one category
 */

public class PropertyListFragment extends BaseDetailFragment {
    /**
     * Argument keys for newInstance and initViews. The category name uses a literal key that must
     * match in both places.
     */
    public static final String CATEGORY_ID_ARG = "PROPERTY_CATEGORY_ID";
    public static final String ATTR_ID_ARG = "PROPERTY_ATTR_ID";

    private String attrId;

    private Subscription subscription;
    private static final String TAG4 = PropertyListFragment.class.getSimpleName();
    /**
     * -1 means "not computed yet". It is set from the first successful response and then kept for
     * later pages.
     */
    private int totalPages = -1;

    public PropertyListFragment() {
    }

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
        // albumId and categoryName are base-class fields. The category id is stored in albumId,
        // which requestPropertyList sends as the category path segment.
        albumId = getArguments().getString(CATEGORY_ID_ARG);
        attrId = getArguments().getString(ATTR_ID_ARG);
        categoryName = getArguments().getString("ExtraCategoryName");
        // Nothing is requested unless both ids are non-empty, so the list stays empty otherwise.
        if(!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(attrId)){
            loadData(true);
        }
    }

    @Override
    protected void requestData(final boolean refresh) {
        // loading is raised before any request and is lowered by the callbacks in
        // requestPropertyList and requestToken.
        loading = true;
        QTToken token = QingtingApi.getInstance().getToken();
        if(token == null){
            requestToken(refresh);
        } else {
            requestPropertyList(token, refresh);
        }
    }

    @Override
    protected String getSourceType() {
        return "radio";
    }

    @Override
    public void onResult(MusicDetailBean bean, int position) {
        ZenrevoTv connectedTv = TvHelper.getConnectedTv();
        if (connectedTv != null) {
            // Builds the play parameters from the tapped position and the full adapter list, plus
            // album and category names and fixed source tags.
            String playParams = FmTvDataConverter.buildTvPlayParams(position, adapter.getDetails(), albumName, categoryName
                    , "fm_audio", "startplay", "qingting", "radio");

            // The call runs on an io thread and reports back on the main thread. Only the latest
            // subscription is held, for onDestroyView to cancel.
            subscription = LocalTvClient.getLocalService().sendAction(connectedTv.getIp(), String.valueOf(connectedTv.getPort())
                    , "fm_audio", playParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BasicTVResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG4, "onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(BasicTVResponse basicTVResponse) {
                            Log.d(TAG4, "onNext");
                        }
                    });
        }
    }

    /**
     * Mirrors requestData's token path: a fetched token is cached, then the page is requested with
     * the same refresh flag.
     */
    private void requestToken(final boolean refresh) {
        QingtingApi.getInstance().requestToken(new HttpCallback<QTToken>() {
            @Override
            public void onSuccess(QTToken token) {
                if (token != null) {
                    QingtingApi.getInstance().setToken(token);
                    requestPropertyList(token, refresh);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG4, "requestToken failure");
                loading = false;
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void  requestPropertyList(QTToken token, final boolean refresh){
        // page is read as it stands when the call is made and advances only in onSuccess, so after
        // a failure the next request asks for the same page.
        QingtingApi.getInstance().getPropertyList(token.getAccess_token(), albumId, attrId, String.valueOf(page), new HttpCallback<QTPropertyList>() {
            @Override
            public void onSuccess(QTPropertyList obj) {
                if (obj != null) {
                    if(totalPages < 0){
                        // Example: a total of 60 with PAGE_SIZE 30 gives totalPages 2. It is
                        // computed only once, so later totals are ignored.
                        totalPages = MathUtils.divideCeil(obj.getTotal(), QingtingUrls.PAGE_SIZE);
                    }
                    List<QTPropertyList.DataBean> propertyList = obj.getData();
                    if (propertyList != null && !propertyList.isEmpty()) {
                        // hasMore turns false once the page just fetched is at or past totalPages.
                        // A totalPages of 0 skips this check.
                        if(totalPages > 0 && PropertyListFragment.this.page >= totalPages){
                            hasMore = false;
                        }
                        Log.i(TAG4, "title:" + obj.getTotal() + " ,mPage:" + totalPages + " ,page:" + PropertyListFragment.this.page);
                        // Advanced before the adapter update, so the next request asks for the
                        // following page.
                        PropertyListFragment.this.page++;
                        if (refresh) {
                            // On refresh the old rows are cleared only after new data has arrived,
                            // so an empty or failed refresh leaves the current list visible.
                            adapter.clear();
                        }
                        List<MusicDetailBean> musicBeans = FmTvDataConverter.qingtingPropertiesToMusic(propertyList);
                        adapter.addDetails(musicBeans, hasMore);
                    }
                }
                recyclerView.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG4, "requestPropertyList failure");
                loading = false;
                // Same token reset as in the category screen, so the next request starts with a
                // token fetch.
                QingtingApi.getInstance().setToken(null);
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending play command so its callbacks don't run after the view is gone.
        if(subscription!=null) {
            subscription.unsubscribe();
        }
    }
}
