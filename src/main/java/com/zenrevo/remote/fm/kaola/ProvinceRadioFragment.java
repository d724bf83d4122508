/*
 * Lists broadcast areas from the Kaola area endpoint and opens an area's radio list when one is
 * tapped. The request sends the stored value read through getPlayingUrl, so it depends on
 * KaolaCategoryFragment having stored the openid first.
 */
package com.zenrevo.remote.fm.kaola;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaAreaItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.music.BaseCategoryFragment;
import com.zenrevo.remote.fm.net.client.KaolaClients;
import com.zenrevo.remote2.util.ResourceUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 广播 地区信息
 */
public class ProvinceRadioFragment extends BaseCategoryFragment{
    public static ProvinceRadioFragment newInstance(){
        return new ProvinceRadioFragment();
    }
    @Override
    protected void loadData() {
        String appSecret = FMPlayManager.getInstance().getAppSecret();
        // An empty signature skips the request and only stops the spinner.
        String signature = FmTvDataConverter.createSignature("get", "http://open.kaolafm.com/v1/broadcast/area", appSecret, FMPlayManager.getInstance().getSignKey());
        if (TextUtils.isEmpty(signature)){
            recyclerView.setRefreshing(false);
        }else {
            KaolaClients.getService()
                    .listRadioAreas(appSecret,signature,FMPlayManager.getInstance().getPlayingUrl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaolaAreaItem>() {
                        @Override
                        public void onNext(KaolaAreaItem mKaolaAlbumItem) {
                            recyclerView.setRefreshing(false);
                            // A null reply keeps the current list. Otherwise setCategories
                            // replaces it with the converted areas.
                            if (mKaolaAlbumItem != null && mKaolaAlbumItem.getResult() != null){

                                adapter.setCategories(FmTvDataConverter.kaolaAreasToMusic(mKaolaAlbumItem.getResult()));
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only stop the spinner.
                            recyclerView.setRefreshing(false);
                        }
                    });
        }

    }

    @Override
    protected void initViews() {
        // The areas load as soon as the views are set up, with no arguments needed.
        loadData();
    }

    @Override
    public void onResult(MusicCategoryBean item, int position) {
        if (item != null && !TextUtils.isEmpty(item.getTitle())){
            // Passes the fixed type "2", the tapped area's id and the province radio title to
            // RadioListFragment.
            RadioListFragment listFragment = RadioListFragment.newInstance("2", item.getId(), ResourceUtils.getString(R.string.province_radio));
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Unlike the other screens, this one hides itself and adds the list on top instead of
            // replacing. Its view and loaded areas are kept rather than destroyed, and the tag
            // lets the list fragment be found by its class name.
            transaction.hide(this);
            transaction.add(R.id.musicAlbumLayout,listFragment, RadioListFragment.class.getSimpleName());
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

}
