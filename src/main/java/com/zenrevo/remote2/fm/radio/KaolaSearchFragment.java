/*
 * Runs keyword searches against the Kaola API and lists the results as albums. initViews stops the
 * refresh spinner and starts activation. If the stored flag is not set, an activate call runs
 * first and initApp follows whether that call succeeds or fails. initApp stores the returned
 * openid as FMManager's selected id, which later search requests send. fetchData signs each
 * request, pages through results into the adapter and clears the list on refresh. All network
 * callbacks run on the main thread.
 */
package com.zenrevo.remote2.fm.radio;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote2.fm.api.KaolaApi;
import com.zenrevo.remote.fm.bean.kaola.KaolaInitBean;
import com.zenrevo.remote.fm.bean.kaola.search.KaolaSearchResponseItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.music.SearchResultFragment;
import com.zenrevo.remote2.midware.device.DeviceIdHelper;
import com.zenrevo.remote.util.PreferenceUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考拉搜索
 */

public class KaolaSearchFragment extends SearchResultFragment {
    private static final String TAG = KaolaSearchFragment.class.getSimpleName();

    public static KaolaSearchFragment newInstance(){
        return new KaolaSearchFragment();
    }

    @Override
    protected void initViews() {
        recyclerView.setRefreshing(false);
        activateApp();
    }

    @Override
    protected void fetchData(final boolean refresh) {
        Log.d(TAG,"fetchDataOnly");
        // Set before the request and cleared when the signature is empty, on error or on a
        // response; onCompleted leaves it alone.
        loading = true;

        String appId = FMManager.getInstance().getClientId();
        String appSecret = FMManager.getInstance().getClientSecret();

        String sign = FMHelper.buildSignature("get", "http://open.kaolafm.com/v1/content/search", appId, appSecret);

        // If the signature is empty, no request is sent and the spinner is stopped.
        if(TextUtils.isEmpty(sign)) {
            loading = false;
            recyclerView.setRefreshing(false);
        }else {
            Log.d(TAG,"start to search");
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // recyclerView and the adapter can be touched directly inside them.
            KaolaApi.getService().searchContent(appId, sign,
                    FMManager.getInstance().getSelectedId(), keyword, "0",
                    String.valueOf(page), String.valueOf(20))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG,"onError,err msg:" + e.getMessage());
                            loading = false;
                            recyclerView.setRefreshing(false);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleSearchItem((KaolaSearchResponseItem)o);
                        }

                        public void handleSearchItem(KaolaSearchResponseItem item) {
                            Log.d(TAG,"onNext");
                            loading = false;
                            recyclerView.setRefreshing(false);

                            // An empty or partial response clears the loading state but leaves
                            // page unchanged and adds nothing, so the same page is asked for again
                            // next time.
                            if (item == null || null == item.getResult() || item.getResult().getList() == null) {
                                return;
                            }
                            // page advances before the hasMore check: if page was 1 and
                            // getTotalPage() is 3, it becomes 2 and hasMore is kept; once a
                            // response moves it to 4, 4 > 3 clears hasMore.
                            page++;
                            // Clearing only after a usable response means a failed refresh keeps
                            // the old rows on screen.
                            if (refresh) {
                                adapter.clear();
                            }


                            // A total of 0 or 1 page clears hasMore after the first response.
                            if (item.getResult().getTotalPage() < 2 || page > item.getResult().getTotalPage()) {
                                hasMore = false;
                            }
                            adapter.addAlbums(FMHelper.toMusicAlbumsFromKaolaSearch(item.getResult().getList()), hasMore);
                        }
                    });
        }
    }

    private void activateApp() {
        // When the stored flag is true, activation is skipped and init runs directly; nothing in
        // this class sets the flag.
        if(PreferenceUtil.getBoolean("KaolaSpName","KeyActivateFlag")) {
            initApp();
        }else {
            String sign = FMHelper.buildSignature("post", "http://open.kaolafm.com/v1/app/active",
                    FMManager.getInstance().getClientId(), FMManager.getInstance().getClientSecret());
            Log.d(TAG,"sign empty:" + TextUtils.isEmpty(sign));
            // With an empty signature neither activate nor init is called.
            if (!TextUtils.isEmpty(sign)) {
                KaolaApi.getService().activateApp(FMManager.getInstance().getClientId(), sign,
                        DeviceIdHelper.getSerial()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG,"active device,onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG,"active device,on Error:" + e.toString());
                                // Init still runs when activation fails, so the selected id can
                                // still be refreshed.
                                initApp();
                            }

                            @Override
                            public void onNext(Object o) {
                                handleInitResponse((KaolaInitBean)o);
                            }

                            public void handleInitResponse(KaolaInitBean bean) {
                                Log.d(TAG,"onNext,openid:" + bean.getResult().getOpenid());
                                // A successful activation also leads to init, so both paths end
                                // there.
                                initApp();
                            }
                        });
            }
        }
    }

    private void initApp() {
        String sign = FMHelper.buildSignature("post", "http://open.kaolafm.com/v1/app/init",
                FMManager.getInstance().getClientId(), FMManager.getInstance().getClientSecret());
        // An empty signature only stops the spinner; the selected id stays unchanged.
        if (TextUtils.isEmpty(sign)) {
            recyclerView.setRefreshing(false);
        } else {
            KaolaApi.getService().initApp(FMManager.getInstance().getClientId(), sign,
                    DeviceIdHelper.getSerial(), "0",
                    DeviceIdHelper.getDisplayVersion(), FMHelper.getNetworkStatus(getActivity()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG,"onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG,"onError,err msg:" + e.getMessage());
                            recyclerView.setRefreshing(false);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleInitResponse((KaolaInitBean) o);
                        }

                        public void handleInitResponse(KaolaInitBean bean) {
                            Log.d(TAG,"onNext");
                            recyclerView.setRefreshing(false);

                            if (bean != null) {
                                // Replaces the selected id with the openid from init, and
                                // fetchData sends it with every later search.
                                FMManager.getInstance().setSelectedId(bean.getResult().getOpenid());
                            }
                        }
                    });
        }
    }

    @Override
    protected DetailListFragment createDetailFragment(MusicAlbumBean item, int position) {
        // Opens the result by its id and title; the third argument is always null from here.
        return KaolaAudioFragment.newInstance(item.getId(),item.getTitle(),null);
    }
}
