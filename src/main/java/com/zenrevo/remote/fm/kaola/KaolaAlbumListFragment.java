/*
 * Lists the albums of one Kaola category and opens an album's audio list when one is tapped.
 * initViews reads the category id and name from the arguments and starts the first load.
 * requestData fetches one page of 20 from the Kaola content list, then appends the albums or
 * replaces them on refresh. It shares the inherited loading, page and hasMore fields and
 * albumAdapter with the base class, and it sends the value stored through
 * FMPlayManager.setPlayingUrl with each request.
 */
package com.zenrevo.remote.fm.kaola;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.kaola.sub.KaolaSubCategoryItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicAlbumBean;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.music.BaseAlbumFragment;
import com.zenrevo.remote.fm.net.client.KaolaClients;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考拉 的专辑列表
 */
public class KaolaAlbumListFragment extends BaseAlbumFragment{

    /**
     * The bundle keys must match the ones initViews reads back, because the category id and name
     * reach the fragment only through these arguments.
     */
    public static KaolaAlbumListFragment newInstance(String categoryId,String categoryName){
        KaolaAlbumListFragment fragment = new KaolaAlbumListFragment();
        Bundle args = new Bundle();
        args.putString("ExtraCategoryId",categoryId);
        args.putString("ExtraCategoryName",categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载数据 {@link com.zenrevo.remote.fm.net.client.KaolaClients#getService()}
     */
    @Override
    protected void requestData(final boolean refresh) {
        // loading is cleared on each path that ends the request: an empty signature, onNext and
        // onError.
        loading = true;
        String appSecret = FMPlayManager.getInstance().getAppSecret();
        // The signature covers the HTTP method and the full endpoint URL, using the app secret and
        // sign key. If it comes back empty the request can't be signed, so no call is made and
        // only the spinner is stopped.
        String signature = FmTvDataConverter.createSignature("get", "http://open.kaolafm.com/v1/content/list", appSecret, FMPlayManager.getInstance().getSignKey());
        if (TextUtils.isEmpty(signature)){
            loading = false;
            albumRecyclerView.setRefreshing(false);
        }else {
            // Sends the current page with a fixed page size of 20. The network call runs on the io
            // scheduler and the result comes back on the main thread, so the adapter and recycler
            // view are only touched on the UI thread.
            KaolaClients.getService()
                    .listSubCategoryContent(appSecret,signature,FMPlayManager.getInstance().getPlayingUrl(),categoryId, String.valueOf(page), String.valueOf(20))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaolaSubCategoryItem>() {
                        @Override
                        public void onNext(KaolaSubCategoryItem mKaolaSubCategoryItem) {
                            loading = false;
                            albumRecyclerView.setRefreshing(false);
                            // A null body or result leaves page, hasMore and the list unchanged.
                            if (mKaolaSubCategoryItem != null && mKaolaSubCategoryItem.getResult() != null){

                                // page is increased before the hasMore check, so the check
                                // compares the next page to request against the total. If page 3
                                // of 3 was just loaded, page becomes 4 and 4 > 3 clears hasMore.
                                ++page;
                                // Old items are cleared only once a refresh succeeds, so a failed
                                // refresh keeps the current list on screen.
                                if (refresh){
                                    albumAdapter.clear();
                                }

                                // A totalPage below 2 means there is at most one page. This method
                                // only ever clears hasMore and never sets it back to true.
                                if (mKaolaSubCategoryItem.getResult().getTotalPage() < 2 || page >mKaolaSubCategoryItem.getResult().getTotalPage()){
                                    hasMore = false;
                                }
                                albumAdapter.addAlbums(FmTvDataConverter.kaolaAlbumsToMusic(mKaolaSubCategoryItem.getResult().getList()),hasMore);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // On error only the busy state is reset. Because page is unchanged, the
                        // next request asks for the same page again.
                        @Override
                        public void onError(Throwable e) {
                            loading = false;
                            albumRecyclerView.setRefreshing(false);
                        }
                    });
        }

    }

    @Override
    protected void initViews() {
       // Expects the arguments set by newInstance, and a fragment without them fails here. An
       // empty or missing category id skips loading and leaves the list empty.
       categoryId =  getArguments().getString("ExtraCategoryId");
       categoryName = getArguments().getString("ExtraCategoryName");

        if (!TextUtils.isEmpty(categoryId)){
            loadData(true);
        }
    }

    @Override
    public void onResult(MusicAlbumBean item, int position) {
        if (item != null && !TextUtils.isEmpty(item.getTitle())){
            // The category name is passed along so the audio screen can include it in the play
            // parameters it sends to the TV.
            KaolaAudioFragment audioFragment = KaolaAudioFragment.newInstance(item.getId(),item.getTitle(),categoryName);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replacing the fragment and adding it to the back stack lets the back key return to
            // this album list. commitAllowingStateLoss lets the commit go through even after the
            // activity state has been saved.
            transaction.replace(R.id.musicDetailLayout,audioFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }


}
