/*
 * Shows the top Kaola categories after a start-up chain of three calls that must run in order.
 * initViews turns on the spinner and calls activateDevice. Activation runs only until a preference
 * flag is saved, then initSession fetches an openid and stores it with
 * FMPlayManager.setPlayingUrl, and finally loadData lists the categories. Every other Kaola
 * request reads that stored value back through getPlayingUrl, so this chain must run before them.
 * A tap opens the radio menu or a category's album list.
 */
package com.zenrevo.remote.fm.kaola;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.fm.bean.kaola.KaolaCategoryItem;
import com.zenrevo.remote.fm.bean.kaola.KaolaInitBean;
import com.zenrevo.remote.fm.bean.uniform.music.MusicCategoryBean;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.music.BaseCategoryFragment;
import com.zenrevo.remote.fm.net.client.KaolaClients;
import com.zenrevo.remote.midware.util.DeviceInfo2;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.remote.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考拉的分类界面
 * 须激活，初始化后才能请求别的接口
 *
 */
public class KaolaCategoryFragment extends BaseCategoryFragment{

    private static final String TAG = KaolaCategoryFragment.class.getSimpleName();

    public static KaolaCategoryFragment newInstance(){
        return new KaolaCategoryFragment();
    }


    /**
     * 激活设备 /初始化，{@link com.zenrevo.remote.fm.net.client.KaolaClients#getService()}
     */
    private void activateDevice(){
        // The flag is stored under "KaolaSpName" once activation succeeds, so later starts go
        // straight to initSession.
        boolean isActivated = PreferenceUtil.getBoolean("KaolaSpName","KeyActivateFlag");
        if (isActivated){
            initSession();
        }else {
            String signature = FmTvDataConverter.createSignature("post","http://open.kaolafm.com/v1/app/active", FMPlayManager.getInstance().getAppSecret(),FMPlayManager.getInstance().getSignKey());
            Log.d(TAG,"sign:"+signature);
            // An empty signature ends the whole chain here, and neither initSession nor loadData
            // runs.
            if (TextUtils.isEmpty(signature)){
                return;
            }
            KaolaClients.getService()
                    .activateApp(FMPlayManager.getInstance().getAppSecret(),signature, DeviceInfo2.getSerial())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<KaolaInitBean>() {
                        @Override
                        public void onNext(KaolaInitBean mKaolaInitBean) {
                            Log.d(TAG,"onNext,openid:"+mKaolaInitBean.getResult().getOpenid());
                            // The flag is saved only after a successful reply, so a failed
                            // activation is tried again on the next start.
                            PreferenceUtil.put("KaolaSpName","KeyActivateFlag",true);

                            initSession();
                        }

                        @Override
                        public void onCompleted() {
                            Log.d(TAG,"active device,onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG,"active device,on Error:"+e.toString());
                            // Even when activation fails, the chain goes on to initSession.
                            initSession();

                        }
                    });
        }
    }

    /**
     * 初始化会话，成功后保存 openid 并加载分类
     */
    private void initSession() {
        String signature = FmTvDataConverter.createSignature("post", "http://open.kaolafm.com/v1/app/init", FMPlayManager.getInstance().getAppSecret(),FMPlayManager.getInstance().getSignKey());
        // If init can't be signed, the spinner stops and no categories are loaded.
        if (TextUtils.isEmpty(signature)){
            recyclerView.setRefreshing(false);
            return;
        }
        KaolaClients.getService()
                .initApp(FMPlayManager.getInstance().getAppSecret(),signature, DeviceInfo2.getSerial(),"0",DeviceInfo2.getDisplayVersion(),FmTvDataConverter.getNetworkFlag(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KaolaInitBean>() {
                    @Override
                    public void onNext(KaolaInitBean mKaolaInitBean) {
                        Log.d(TAG,"onNext");
                        // The openid is stored as the playing URL value that every later Kaola
                        // call sends. When the bean is null, loadData still runs with whatever
                        // value was stored before, and stops the spinner if there is none.
                        if (mKaolaInitBean != null){
                            FMPlayManager.getInstance().setPlayingUrl(mKaolaInitBean.getResult().getOpenid());

                        }
                        loadData();
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG,"onError,err msg:"+e.getMessage());
                        // If init fails, loadData is never reached, so the category list stays
                        // empty.
                        recyclerView.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void loadData() {

        // Without a stored openid, no category request is made.
        if (TextUtils.isEmpty(FMPlayManager.getInstance().getPlayingUrl())){
            recyclerView.setRefreshing(false);
            return;
        }
        String signature = FmTvDataConverter.createSignature("get", "http://open.kaolafm.com/v1/category/sublist", FMPlayManager.getInstance().getAppSecret(),FMPlayManager.getInstance().getSignKey());
        if (TextUtils.isEmpty(signature)){
            recyclerView.setRefreshing(false);
            return;
        }

        // The spinner is turned on again here because loadData does not only run at the end of the
        // start-up chain.
        recyclerView.setRefreshing(true);
        KaolaClients.getService()
                .listCategories(FMPlayManager.getInstance().getAppSecret(),signature,FMPlayManager.getInstance().getPlayingUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KaolaCategoryItem>() {
                    @Override
                    public void onNext(KaolaCategoryItem categoryItem) {
                        Log.d(TAG,"onNext");
                        recyclerView.setRefreshing(false);
                        if (categoryItem != null && categoryItem.getResult() != null){
                            // The list starts with the radio entry, then a blank MusicCategoryBean
                            // at index 1, so the Kaola categories begin at index 2. setCategories
                            // receives the whole new list.
                            List<MusicCategoryBean> categories = new ArrayList<>();
                            categories.add(FmTvDataConverter.createRadioMusicCategory());
                            categories.add(new MusicCategoryBean());
                            categories.addAll(FmTvDataConverter.kaolaCategoriesToMusic(categoryItem.getResult()));
                            adapter.setCategories(categories);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Log.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG,"onError, err msg:"+e.getMessage());
                        recyclerView.setRefreshing(false);
                    }
                });

    }

    @Override
    protected void initViews() {
        recyclerView.setRefreshing(true);
        activateDevice();
    }

    @Override
    public void onResult(MusicCategoryBean item, int position) {
        if (item != null && !TextUtils.isEmpty(item.getTitle())){
            // The item title is matched against the radio string: a match opens RadioFragment, and
            // any other title opens that category's album list by id and title.
            Fragment albumFragment = ResourceUtils.getString(R.string.radio).equals(item.getTitle()) ? RadioFragment.newInstance() :
                    KaolaAlbumListFragment.newInstance(item.getId(),item.getTitle());
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replaces the content of musicAlbumLayout and adds to the back stack, so the back key
            // returns to the categories.
            transaction.replace(R.id.musicAlbumLayout,albumFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected String getCategoryName() {
        return ResourceUtils.getString(R.string.koala);
    }


    @Override
    public void onDetach() {
        // After the fragment detaches, a host activity that implements PlayListener is told
        // through onDismiss.
        super.onDetach();
        if (getActivity() instanceof PlayListener){
            ((PlayListener) getActivity()).onDismiss();
        }
    }
}
