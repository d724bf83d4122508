/*
 * Lists the Kaola broadcast areas and, on a tap, opens the radio list for one area. initViews
 * loads at once: the signed request returns the areas, which are turned into category entries for
 * the inherited adapter. The tapped entry's id is passed on to RadioListFragment.
 */
package com.zenrevo.remote2.fm.radio;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote.fm.bean.kaola.radio.KaolaAreaItem;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote2.fm.music.CategoryListFragment;
import com.zenrevo.remote2.fm.api.KaolaApi;
import com.zenrevo.remote2.util.ResourceUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Description  :考拉音频省份频道列表.<p>
 *
 */
public class ProvinceRadioFragment extends CategoryListFragment {
    public static ProvinceRadioFragment newInstance() {
        ProvinceRadioFragment fragment = new ProvinceRadioFragment();
        return fragment;
    }

    @Override
    protected void loadCategories() {
        String key = FMManager.getInstance().getClientId();
        String url = "http://open.kaolafm.com/v1/broadcast/area";
        String sign = FMHelper.buildSignature("get", url, key, FMManager.getInstance().getClientSecret());
        if (TextUtils.isEmpty(sign)) {
            // Without a signature nothing is requested and the spinner stops.
            recyclerView.setRefreshing(false);
            return;
        }
        //获取广播中心的地域
        KaolaApi.getService().listRadioAreas(key, sign, FMManager.getInstance().getSelectedId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleItem((KaolaAreaItem) o);
                    }

                    private void handleItem(KaolaAreaItem item) {
                        recyclerView.setRefreshing(false);
                        // An empty reply leaves the current list untouched.
                        if (item == null || item.getResult() == null) {
                            return;
                        }
                        adapter.setCategories(FMHelper.toMusicCategoriesFromKaolaAreas(item.getResult()));
                    }
                });
    }

    @Override
    protected void initViews() {
        loadCategories();
    }

    @Override
    public void onItem(MusicCategoryBean item, int position) {
        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        // Passes type "2" together with the tapped area's id, where RadioFragment passes "1" or
        // "3" with "-1".
        RadioListFragment fragment = RadioListFragment.newInstance("2", item.getId(),
                ResourceUtils.getString(R.string.province_radio));
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Unlike the other screens, this one hides itself and adds the list instead of replacing,
        // so the area list keeps its loaded data underneath and is shown again when Back reverses
        // the transaction.
        transaction.hide(this);
        transaction.add(R.id.musicAlbumLayout, fragment, RadioListFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
