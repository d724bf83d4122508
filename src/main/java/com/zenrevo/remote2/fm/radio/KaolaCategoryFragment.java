/*
 * Loads the Kaola category list after making sure this device is registered with the Kaola
 * service. initViews shows the spinner and calls activateDevice, which skips activation when a
 * stored flag says it already succeeded. Otherwise it activates, stores the flag on success, and
 * goes on to initDevice whether activation worked or not. initDevice saves the returned openid as
 * FMManager's selected id and then calls loadCategories, which needs that id to fetch the
 * categories. Tapping an entry opens either the radio type list or a Kaola album list.
 */
package com.zenrevo.remote2.fm.radio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote.fm.bean.kaola.KaolaCategoryItem;
import com.zenrevo.remote.fm.bean.kaola.KaolaInitBean;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.fm.music.CategoryListFragment;
import com.zenrevo.remote2.fm.api.KaolaApi;
import com.zenrevo.remote2.midware.device.DeviceIdHelper;
import com.zenrevo.remote.util.PreferenceUtil;
import com.zenrevo.remote2.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Description  :考拉的分类页面.<p>
 *
 */
public class KaolaCategoryFragment extends CategoryListFragment {
    private final static String TAG = KaolaCategoryFragment.class.getSimpleName();

    public static KaolaCategoryFragment newInstance() {
        KaolaCategoryFragment fragment = new KaolaCategoryFragment();
        return fragment;
    }

    @Override
    protected void loadCategories() {
        // The selected id is set by initDevice; until it exists there is nothing to request, so
        // only the spinner is stopped.
        if (TextUtils.isEmpty(FMManager.getInstance().getSelectedId())) {
            recyclerView.setRefreshing(false);
            return;
        }
        String key = FMManager.getInstance().getClientId();
        String url = "http://open.kaolafm.com/v1/category/sublist";
        String sign = FMHelper.buildSignature("get", url, key, FMManager.getInstance().getClientSecret());
        // Without a signature nothing is requested.
        if (TextUtils.isEmpty(sign)) {
            recyclerView.setRefreshing(false);
            return;
        }

        recyclerView.setRefreshing(true);
        KaolaApi.getService().listCategories(key, sign,
                FMManager.getInstance().getSelectedId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError, err msg:" + e.getMessage());
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCategory((KaolaCategoryItem) o);
                    }

                    private void handleCategory(KaolaCategoryItem item) {
                        Log.d(TAG, "onNext");
                        recyclerView.setRefreshing(false);
                        // A missing result leaves the current list as it is.
                        if (item == null || item.getResult() == null) {
                            return;
                        }
                        // The list always begins with the radio entry and then a blank
                        // MusicCategoryBean, so the Kaola categories start at index 2.
                        List<MusicCategoryBean> items = new ArrayList<>();
                        items.add(FMHelper.createMusicRadioCategory());
                        items.add(new MusicCategoryBean());
                        items.addAll(FMHelper.toMusicCategoriesFromKaola(item.getResult()));
                        adapter.setCategories(items);
                    }
                });
    }

    @Override
    protected void initViews() {
        recyclerView.setRefreshing(true);
        activateDevice();
    }

    @Override
    public void onItem(MusicCategoryBean item, int position) {
        if (item == null || TextUtils.isEmpty(item.getTitle())) {
            return;
        }
        Fragment fragment = null;
        // Entries are told apart by title: one equal to the radio string opens RadioFragment, and
        // any other titled entry opens an album list with its id and title.
        if (ResourceUtils.getString(R.string.radio).equals(item.getTitle())) {
            fragment = RadioFragment.newInstance();
        } else {
            fragment = KaolaAlbumListFragment.newInstance(item.getId(), item.getTitle());
        }
        // Replaces the musicAlbumLayout content and adds to the back stack so Back returns to the
        // categories.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.musicAlbumLayout, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected String getCategoryKey() {
        return ResourceUtils.getString(R.string.koala);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A hosting activity that implements MusicSearchListener is told to cancel when this
        // fragment detaches.
        if (getActivity() instanceof MusicSearchListener) {
            ((MusicSearchListener) getActivity()).onCancel();
        }
    }

    /**
     * 如果没有激活，需要先激活.
     */
    private void activateDevice() {
        //激活过了可以直接初始化
        boolean isActivated = PreferenceUtil.getBoolean("KaolaSpName", "KeyActivateFlag");
        // A stored flag means activation has already succeeded once, so only the init call runs.
        if (isActivated) {
            initDevice();
            return;
        }
        String key = FMManager.getInstance().getClientId();
        String url = "http://open.kaolafm.com/v1/app/active";
        // Activation and init are signed as POST, while the list requests are signed as GET.
        String sign = FMHelper.buildSignature("post", url, key, FMManager.getInstance().getClientSecret());
        Log.d(TAG, "sign:" + sign);
        // If signing fails, neither initDevice nor loadCategories runs.
        if (TextUtils.isEmpty(sign)) {
            return;
        }

        // Activation sends the device serial from DeviceIdHelper.
        KaolaApi.getService().activateApp(key, sign, DeviceIdHelper.getSerial())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "active device,onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "active device,on Error:" + e.toString());
                        // A failed activation still goes on to init, but without setting the flag,
                        // so the next visit tries to activate again.
                        initDevice();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleInit((KaolaInitBean) o);
                    }

                    // On success the openid is only logged here, not stored. Storing it is left to
                    // initDevice; the flag keeps the next visit from activating again.
                    private void handleInit(KaolaInitBean item) {
                        //激活成功
                        Log.d(TAG, "onNext,openid:" + item.getResult().getOpenid());
                        PreferenceUtil.put("KaolaSpName", "KeyActivateFlag", true);
                        initDevice();
                    }
                });
    }


    /**
     * Registers this device with its serial, display version and current network status. On
     * success it records the openid and loads the categories.
     */
    private void initDevice() {
        String key = FMManager.getInstance().getClientId();
        String url = "http://open.kaolafm.com/v1/app/init";
        String sign = FMHelper.buildSignature("post", url, key, FMManager.getInstance().getClientSecret());
        // Without a signature the chain stops here, and the spinner started in initViews is turned
        // off.
        if (TextUtils.isEmpty(sign)) {
            recyclerView.setRefreshing(false);
            return;
        }

        KaolaApi.getService().initApp(key, sign, DeviceIdHelper.getSerial(),
                "0", DeviceIdHelper.getDisplayVersion(), FMHelper.getNetworkStatus(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError,err msg:" + e.getMessage());
                        // On failure no categories are loaded; only the spinner stops.
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleInit((KaolaInitBean) o);
                    }

                    private void handleInit(KaolaInitBean item) {
                        Log.d(TAG, "onNext");
                        //初始化成功，需要记住openId
                        if (item != null) {
                            // loadCategories reads this id, so it is stored before the call below;
                            // a null item skips the store, and loadCategories then uses whatever
                            // id was saved before, or returns early if there is none.
                            FMManager.getInstance().setSelectedId(item.getResult().getOpenid());
                        }
                        loadCategories();
                    }
                });
    }

}
