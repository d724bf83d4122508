/*
 * Runs paged content searches and feeds the results into the search-result adapter, opening an
 * audio detail page when an album is chosen. On view setup it activates the device first, unless a
 * stored preference flag is set, and then initialises the app. A successful init stores the
 * returned openid in FMPlayManager through setPlayingUrl, and requestData sends that value with
 * each search. Every request is signed first; an empty signature skips the call and only stops the
 * refresh indicator.
 */
package com.zenrevo.remote.fm.kaola;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.bean.kaola.KaolaInitBean;
import com.zenrevo.remote.fm.bean.kaola.search.KaolaSearchResponseItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.music.BaseSearchResultFragment;
import com.zenrevo.remote.fm.net.client.KaolaClients;
import com.zenrevo.remote.midware.util.DeviceInfo2;
import com.zenrevo.remote.util.PreferenceUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：考拉搜索页
 */
public class KaolaSearchFragment extends BaseSearchResultFragment{

    private static final String TAG=KaolaSearchFragment.class.getSimpleName();



    public static KaolaSearchFragment newInstance() {
        return new KaolaSearchFragment();
    }

    @Override
    protected void initViews() {
        // Stops the refresh indicator, then starts the activation and init chain that supplies the
        // id sent with searches.
        recyclerView.setRefreshing(false);
        activateDevice();
    }

    @Override
    protected void requestData(final boolean refresh) {
        Log.d(TAG,"fetchDataOnly");
        // Raised before the request and lowered on each path that follows: empty signature, error
        // or response.
        loading=true;
        String appKey= FMPlayManager.getInstance().getAppSecret();
        // The signature is built from the GET method, the search endpoint, the app secret and the
        // sign key; an empty result means no request is made.
        String sign=FmTvDataConverter.createSignature("get", "http://open.kaolafm.com/v1/content/search",appKey,FMPlayManager.getInstance().getSignKey());
        if(TextUtils.isEmpty(sign)){
            loading=false;
            recyclerView.setRefreshing(false);
        }else {
            Log.d(TAG,"start to search");
            // Sends the openid stored by initKaolaSdk, held as the playing URL, together with the
            // keyword, the current page and a page size of 20; the work runs on the IO scheduler
            // and results arrive on the main thread.
            KaolaClients.getService().searchContent(appKey,sign, FMPlayManager.getInstance().getPlayingUrl(),keyword,"0",String.valueOf(page),String.valueOf(20)).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<KaolaSearchResponseItem>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG,"onError,err msg:"+throwable.getMessage());
                    loading=false;
                    recyclerView.setRefreshing(false);
                }

                @Override
                public void onNext(KaolaSearchResponseItem kaolaSearchResponseItem) {
                    handleSearchResult(kaolaSearchResponseItem);
                }

                private void handleSearchResult(KaolaSearchResponseItem kaolaSearchResponseItem) {
                    Log.d(TAG,"onNext");
                    loading=false;
                    recyclerView.setRefreshing(false);
                    // A response without a result list leaves page, hasMore and the adapter
                    // untouched, so page is not advanced.
                    if(kaolaSearchResponseItem!=null&&kaolaSearchResponseItem.getResult()!=null&&kaolaSearchResponseItem.getResult().getList()!=null){
                        page++;
                        // A refresh replaces the adapter's contents only after a usable response
                        // arrives, so a failed refresh keeps the old rows.
                        if (refresh) {
                            adapter.clear();
                        }

                        // Paging stops when there is only one page or when the advanced page
                        // passes the total: the response to page 3 of 3 moves page to 4, and 4 > 3
                        // clears hasMore.
                        if(kaolaSearchResponseItem.getResult().getTotalPage()<2||page>kaolaSearchResponseItem.getResult().getTotalPage()){
                            hasMore=false;
                        }
                        adapter.addAlbums(FmTvDataConverter.kaolaSearchToAlbums(kaolaSearchResponseItem.getResult().getList()),hasMore);
                    }
                }

            });
        }
    }



    private void activateDevice() {
        // A stored activation flag skips straight to init. Otherwise activation is attempted and
        // init follows whether it succeeds or fails. If the activation signature is empty, neither
        // call is made.
        if(PreferenceUtil.getBoolean("KaolaSpName","KeyActivateFlag")){
            initKaolaSdk();
        }else {
            final String sign=FmTvDataConverter.createSignature("post", "http://open.kaolafm.com/v1/app/active",
                    FMPlayManager.getInstance().getAppSecret(), FMPlayManager.getInstance().getSignKey());
            Log.d(TAG,"sign created:"+!TextUtils.isEmpty(sign));
            if(!TextUtils.isEmpty(sign)){
                KaolaClients.getService().activateApp(FMPlayManager.getInstance().getAppSecret(),sign, DeviceInfo2.getSerial()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<KaolaInitBean>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG,"active device,onCompleted");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.d(TAG,"active device,on Error:"+throwable.toString());
                                initKaolaSdk();
                            }

                            @Override
                            public void onNext(KaolaInitBean kaolaInitBean) {
                                // The openid is only logged here; the one that is stored comes
                                // from the init response.
                                Log.d(TAG,"onNext,openid:"+kaolaInitBean.getResult().getOpenid());
                                initKaolaSdk();
                            }
                        });
            }

        }
    }

    /**
     * Signs the init call the same way as the other requests and sends the device serial, the
     * display version and a network flag taken from the activity.
     */
    private void initKaolaSdk() {
        String sign=FmTvDataConverter.createSignature("post","http://open.kaolafm.com/v1/app/init",FMPlayManager.getInstance().
                getAppSecret(),FMPlayManager.getInstance().getSignKey());
        if(TextUtils.isEmpty(sign)){
            recyclerView.setRefreshing(false);
        }else{
            KaolaClients.getService().initApp(FMPlayManager.getInstance().getAppSecret(),sign, DeviceInfo2.getSerial(),"0", DeviceInfo2.getDisplayVersion(),
                    FmTvDataConverter.getNetworkFlag(getActivity())).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<KaolaInitBean>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG,"onCompleted");
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG,"onError,err msg:"+throwable.getMessage());
                    recyclerView.setRefreshing(false);
                }

                @Override
                public void onNext(KaolaInitBean kaolaInitBean) {
                    Log.d(TAG,"onNext");
                    recyclerView.setRefreshing(false);
                    if(kaolaInitBean!=null){
                        // The openid is kept as FMPlayManager's playing URL, which requestData
                        // sends with each search; a search issued before this runs sends whatever
                        // value was there before.
                        FMPlayManager.getInstance().setPlayingUrl(kaolaInitBean.getResult().getOpenid());
                    }
                }
            });
        }

    }

    @Override
    protected BaseDetailFragment createDetailFragment(MusicAlbumBean bean, int position) {
        // Opens the album's audio list by its id and title, passing null as the third argument.
        return KaolaAudioFragment.newInstance(bean.getId(),bean.getTitle(),null);
    }
}
