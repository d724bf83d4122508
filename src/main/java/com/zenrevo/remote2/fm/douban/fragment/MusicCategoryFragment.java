/*
 * Shows the Douban FM category screen: a login tile, the channels of the first category group, a
 * spacer, and the remaining groups except the one whose name matches the douban_brand_mhz string.
 * Categories come from getAppChannels and are flattened by buildCategoryList into adapter items.
 * The raw groups are kept so that findChannels can resolve a tapped group id to its channels. A
 * tap either opens AlbumListFragment for that group or starts playback through FmPlaybackHelper,
 * and a tap while logged in offers a logout dialog. Between onAttach and onDetach the fragment is
 * the session manager's user info listener and updates the avatar when the login changes.
 */
package com.zenrevo.remote2.fm.douban.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote2.base.view.RefreshableRecyclerView;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.fm.bean.douban.DouBanCategories;
import com.zenrevo.remote.fm.bean.douban.DouBanCategoryBean;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.DoubanUserInfo;
import com.zenrevo.remote2.fm.command.FmConstants;
import com.zenrevo.remote.fm.dialog.ConfirmDialogFragment;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote2.fm.douban.adapter.CategoryAdapter;
import com.zenrevo.remote.fm.douban.session.DoubanAppState;
import com.zenrevo.remote2.fm.douban.util.FmPlaybackHelper;
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.fm.api.DoubanApi;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MusicCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        DouBanSessionManager.UserInfoListener, CategoryAdapter.OnCategoryClickListener {
    private static final String TAG = MusicCategoryFragment.class.getSimpleName();

    private RefreshableRecyclerView recyclerView;
    private CategoryAdapter adapter;
    /**
     * Last non-empty group list received; openPlaylistFragment looks up channels in it, so it
     * stays null until the first successful load.
     */
    private List<DouBanCategories.GroupsBean> groups;
    /**
     * Released in onDestroyView.
     */
    private Subscription subscription;

    public MusicCategoryFragment() {
    }

    public static MusicCategoryFragment newInstance() {
        return new MusicCategoryFragment();
    }

    /**
     * Registers for user info changes, and hands the activity this screen's title when it
     * implements MusicSearchListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DouBanSessionManager.getInstance().setUserInfoListener(this);
        if (activity instanceof MusicSearchListener) {
            ((MusicSearchListener) activity).onQueryChanged(getFragmentTitle());
        }

    }

    /**
     * Clears the listener so the session manager stops calling a detached fragment, and tells a
     * MusicSearchListener activity that the query is cancelled.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        DouBanSessionManager.getInstance().setUserInfoListener(null);
        if (getActivity() instanceof MusicSearchListener) {
            ((MusicSearchListener) getActivity()).onCancel();
        }
    }

    /**
     * The session manager is initialised here, before setupAdapter in onViewCreated reads its
     * avatar and login state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DouBanSessionManager.init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote2_fragmen_music_category, container, false);
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicCategoryRecyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loading, since handleCategories writes the result into it.
        setupAdapter();
        loadCategories();
    }

    /**
     * Each call, whether from first display or pull-to-refresh, requests the full category list
     * again.
     */
    private void loadCategories() {
        DoubanApi.getApiService().getAppChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only stops the spinner; the list already shown is kept.
                        recyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The service returns a plain Object, which is cast to DouBanCategories
                        // here.
                        handleCategories((DouBanCategories) o);
                    }

                    private void handleCategories(DouBanCategories categories) {
                        if (categories != null) {
                            // The field is only replaced together with the adapter, so the
                            // list on screen and the groups findChannels reads stay in step.
                            List<DouBanCategories.GroupsBean> newGroups = categories.getGroups();
                            // A null or empty group list leaves the current items and groups
                            // untouched.
                            if (newGroups != null && !newGroups.isEmpty()) {
                                groups = newGroups;
                                List<DouBanCategoryBean> categoryBeen = buildCategoryList(groups);
                                adapter.setCategories(categoryBeen);
                            }
                        }
                        recyclerView.setRefreshing(false);
                    }
                });
    }

    /**
     * Coming back to the screen can only switch the tiles to the logged-in state, when the session
     * reports a login; switching back to logged out is done by the logout dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((adapter != null && DouBanSessionManager.getInstance().isLoggedIn())) {
            adapter.setLoginState("UI_LOGIN");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter starts with the current avatar and is marked logged in when a session exists.
     * The spinner is turned on here and stays on until the reply or error in loadCategories turns
     * it off.
     */
    private void setupAdapter() {
        adapter = new CategoryAdapter(DouBanSessionManager.getInstance().getAvatarUrl());
        if (DouBanSessionManager.getInstance().isLoggedIn()) {
            adapter.setLoginState("UI_LOGIN");
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshing(true);
        recyclerView.setOnRefreshListener(this);//标记为可刷新View
        adapter.setOnCategoryClickListener(this);
    }


    @Override
    public void onRefresh() {
        loadCategories();
    }

    private void fetchPlaylist(int channelId, String title) {
        String type;
        String sid;
        String note;
        if (DoubanAppState.isEnabled()) {
            type = "n";
            sid = DoubanAppState.getDefaultVersion();
            note = DoubanAppState.getDefaultChannel();
        } else {
            type = "s";
            sid = DoubanAppState.getAppVersion();
            note = DoubanAppState.getChannel();
        }

        playSongs(String.valueOf(channelId), sid, type, note, title);
    }

    /**
     * Passes AlbumListFragment the channels that findChannels resolves from groups for gId. The
     * transaction replaces musicAlbumLayout and joins the back stack so Back returns to this list,
     * and commitAllowingStateLoss lets it commit even after the activity has saved its state.
     */
    private void openPlaylistFragment(int gId) {
        Fragment fragment = AlbumListFragment.newInstance(findChannels(groups, gId));
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.musicAlbumLayout, fragment, AlbumListFragment.class.getSimpleName());
        transaction.addToBackStack(AlbumListFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    private void playSongs(String cId, String sid, String type, String note,final String title) {
        DoubanApi.getApiService()
                .getPlaylist(null, "json", "YOUR_DOUBAN_API_KEY", "YOUR_APP_NAME",
                        cId, FmConstants.UDID, "aac,mp3", sid, type, FmConstants.UID, "1", note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handlePlaylist((DouBanPlayList) o);
                    }

                    private void handlePlaylist(DouBanPlayList playlist) {
                        if (playlist.getSong().isEmpty()) {
                            ToastUtils.show(getString(R.string.red_hand));
                        } else {//清空标记
                            if (DoubanAppState.isEnabled()) {
                                DoubanAppState.setEnabled(false);
                            }
                            ZenrevoDevice device = DeviceHelper.getConnectedDevice();
                            if (device != null) {
                                String json = FMHelper.buildDoubanPlayRequest(0, playlist.getSong(), title, "fm_audio", "startplay", "douban", "music");
                                subscription = TvApi.getService().sendAction(device.getIp(), String.valueOf(12321), "fm_audio", json)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<BasicTVResponse>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.d(TAG, "onError,err msg:" + e.getMessage());
                                            }

                                            @Override
                                            public void onNext(BasicTVResponse basicTVResponse) {
                                               Log.d(TAG,"onNext");
                                            }
                                        });
                                DoubanAppState.setVersionInfo(DoubanAppState.getDefaultVersion(), playlist.getSong().get(0).getAid());
                                Log.i(TAG,playlist.getSong().get(0).getTitle()+" ,url:"+playlist.getSong().get(0).getUrl());
                            }

                        }
                    }
                });
    }

    /**
     * A tap is routed by the item's id. The login tile and the spacer carry an empty id and skip
     * this step. For example, id "7" opens the album list of group 7, while "0", "-3" and "-10"
     * start playback of that id at a random index; any other value does nothing. Ids must be empty
     * or numeric, since Integer.valueOf throws NumberFormatException otherwise. After that, a
     * loginState of "UI_LOGIN" shows the logout dialog.
     */
    @Override
    public void onCategoryClick(DouBanCategoryBean categoryBean, String loginState) {
        String cId = categoryBean.getId();
        Log.d(TAG, "id=" + cId + ",title=" + categoryBean.getTitle());
        if (!TextUtils.isEmpty(cId)) {
            int intCId = Integer.valueOf(cId);//转int类型,根据id判断是直接播放还是打开专辑列表页面
            if (intCId >= 1) {
                openPlaylistFragment(intCId);//打开专辑列表页
            } else if (intCId == 0) {
                FmPlaybackHelper.fetchPlayList(PlaybackHelper.getDoubanFlag(), categoryBean.getId(), FmPlaybackHelper.randomIndex(), categoryBean.getTitle());
            } else if (intCId == -3) {
                FmPlaybackHelper.fetchPlayList(PlaybackHelper.getDoubanFlag(), categoryBean.getId(), FmPlaybackHelper.randomIndex(), categoryBean.getTitle());
            } else if (intCId == -10) {
                FmPlaybackHelper.fetchPlayList(PlaybackHelper.getDoubanFlag(), categoryBean.getId(), FmPlaybackHelper.randomIndex(), categoryBean.getTitle());
            }

        }
        if ("UI_LOGIN".equals(loginState)) {
            showLogoutDialog();
        }
    }

    /**
     * On logout the private icon is cleared; otherwise it is taken from the new user info, which
     * must then be non-null.
     */
    @Override
    public void onUserInfoChanged(DoubanUserInfo userInfo, boolean isLogout) {
        Log.d(TAG, "onDoubanUserInfoChanged");
        if (isLogout) {
            adapter.setPrivateIconUri(null);
        } else {
            adapter.setPrivateIconUri(userInfo.getIcon());
        }
    }

    /**
     * Confirming switches the tiles to logged out before the session is ended, then dismisses;
     * cancelling only dismisses.
     */
    private void showLogoutDialog() {//展示是否退出登录
        final ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(ResourceUtils.getResString(R.string.edit_login),
                ResourceUtils.getResString(R.string.sure), ResourceUtils.getResString(R.string.cancel));
        dialogFragment.setListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onPositive() {
                adapter.setLoginState("UI_UNLOGIN");
                adapter.notifyDataSetChanged();
                DouBanSessionManager.getInstance().logout();//登出
                dialogFragment.dismiss();
            }

            @Override
            public void onNegative() {//取消
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
    }

    /**
     * Cancels the request held in subscription, if one was started.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Title handed to a MusicSearchListener activity in onAttach; protected so a subclass can
     * supply its own.
     */
    protected String getFragmentTitle() {
        return ResourceUtils.getResString(R.string.douban_fm);
    }

    /**
     * Example: group 0 with channels A (id 3) and B (id 0), group 1 "Rock" with id 7, and group 2
     * named like douban_brand_mhz give [login tile, A "3", B "0", spacer, Rock "7"]. Items from
     * group 0 carry channel ids and the others carry group ids, which onCategoryClick then reads.
     * Group 0 must have a non-null channel list, and an empty groups list yields only the login
     * tile.
     */
    static List<DouBanCategoryBean> buildCategoryList(List<DouBanCategories.GroupsBean> groupsBeen) {
        List<DouBanCategoryBean> categoryBeen = new ArrayList<>();
        categoryBeen.add(new DouBanCategoryBean("TAG_LOGIN", "", ""));//非真实数据，用于标记登录状态
        for (int i = 0; i < groupsBeen.size(); i++) {
            DouBanCategories.GroupsBean group = groupsBeen.get(i);
            if (i == 0) {
                List<DouBanCategories.GroupsBean.ChlsBean> channels = group.getChls();
                for (DouBanCategories.GroupsBean.ChlsBean channel : channels) {//真实数据
                    categoryBeen.add(new DouBanCategoryBean(channel.getName(), channel.getCover(), String.valueOf(channel.getId())));
                }
                categoryBeen.add(new DouBanCategoryBean("", "", ""));//非真实数据，用于标记占位
            } else {
                if (!ResourceUtils.getResString(R.string.douban_brand_mhz).equals(group.getGroup_name())) {//过滤掉MHz频道
                    categoryBeen.add(new DouBanCategoryBean(group.getGroup_name(), "", String.valueOf(group.getGroup_id())));//真实数据
                }
            }
        }
        return categoryBeen;
    }

    /**
     * Scans every group without stopping, so when several groups share the id the last one's
     * channels are returned, and null if none matches. Example: group ids [2, 5, 2] with id 2 give
     * the third group's channels. groups must be non-null.
     */
    static List<DouBanCategories.GroupsBean.ChlsBean> findChannels(List<DouBanCategories.GroupsBean> groups, int id) {
        List<DouBanCategories.GroupsBean.ChlsBean> channels = null;
        for (DouBanCategories.GroupsBean grp : groups) {
            channels = id == grp.getGroup_id() ? grp.getChls() : channels;
        }
        return channels;
    }

}
