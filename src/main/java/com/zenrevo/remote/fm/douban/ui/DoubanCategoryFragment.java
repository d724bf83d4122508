/*
 * Shows a pull-to-refresh list of FM categories fetched from the remote API and sends each tap
 * either to an album fragment or to playlist loading. On view creation setupList builds the
 * adapter, sets its login state from the session manager and starts the spinner, then
 * loadCategories fetches the channel groups on the io scheduler. On the main thread,
 * buildCategories flattens the groups into adapter rows. The groups field keeps the last non-empty
 * reply so that openAlbum can find a group's channels through findChannels. While attached, the
 * fragment is the session manager's user-info listener, so avatar and logout changes reach the
 * adapter.
 */
package com.zenrevo.remote.fm.douban.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.douban.DouBanCategories;
import com.zenrevo.remote.fm.bean.douban.DouBanCategoryBean;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.bean.douban.DoubanUserInfo;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.constants.DoubanConstants;
import com.zenrevo.remote.fm.dialog.ConfirmDialogFragment;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.douban.adapter.CategoryAdapter;
import com.zenrevo.remote.fm.douban.session.DoubanAppState;
import com.zenrevo.remote.fm.douban.session.DoubanPlaylistManager;
import com.zenrevo.remote.fm.net.client.DoubanClients;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Acts as the handler for three events: pull-to-refresh, user-info changes from the session, and
 * category taps from the adapter.
 */
public class DoubanCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        DouBanSessionManager.UserInfoListener, CategoryAdapter.CategoryClickListener {
    private static final String TAG = DoubanCategoryFragment.class.getSimpleName();
    private RefreshableRecyclerView categoryList;
    private CategoryAdapter adapter;
    /**
     * Holds only the latest request that sends a playlist to the TV; onDestroyView cancels it.
     */
    private Subscription subscription;
    /**
     * Stays null until a category reply with at least one group arrives; openAlbum reads it to
     * find a group's channels.
     */
    private List<DouBanCategories.GroupsBean> groups;

    public static DoubanCategoryFragment newInstance() {
        return new DoubanCategoryFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets this fragment as the session's user-info listener; onDetach sets it back to null so
        // that no callbacks reach a detached fragment.
        DouBanSessionManager.getInstance().setUserInfoListener(this);

        // The title is pushed only to hosts that implement PlayListener; other activities are
        // skipped.
        if (activity instanceof PlayListener) {
            ((PlayListener) activity).onTitleChanged(getTitle2());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DouBanSessionManager.getInstance().setUserInfoListener(null);

        // Tells a PlayListener host that the category screen has gone, matching the title set in
        // onAttach.
        if (getActivity() instanceof PlayListener) {
            ((PlayListener) getActivity()).onDismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session setup happens here, before setupList in onViewCreated asks it for login state
        // and the avatar URL.
        DouBanSessionManager.init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmen_music_category, container, false);
        categoryList = (RefreshableRecyclerView) view.findViewById(R.id.musicCategoryRecyclerView);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList must come first: it creates the adapter and turns on the spinner, which the
        // category reply then fills and turns off.
        setupList();
        loadCategories();
    }

    private void loadCategories() {
        // The request runs on the io scheduler and its results are delivered on the main thread,
        // because the handlers touch views; the raw Subscriber means onNext has to cast.
        DoubanClients.getApiService().getAppChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the spinner stops; the rows already shown stay as they
                        // were.
                        categoryList.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object douBanCategories) {
                        handleCategories((DouBanCategories) douBanCategories);
                    }

                    public void handleCategories(DouBanCategories categories) {
                        if (categories != null) {
                            // Replaced only when the reply has groups; otherwise the field and the
                            // adapter keep their old entries.
                            List<DouBanCategories.GroupsBean> newGroups = categories.getGroups();
                            if (newGroups != null && !newGroups.isEmpty()) {
                                groups = newGroups;
                                List<DouBanCategoryBean> list = buildCategories(groups);
                                adapter.setCategories(list);
                            }
                        }
                        // Reached for a null reply and for an empty one too, so the spinner stops
                        // whenever no error occurs.
                        categoryList.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the logged-in state when the screen returns, for example after a login
        // elsewhere; this method only switches to logged in, never back.
        if (adapter != null && DouBanSessionManager.getInstance().isLoggedIn()) {
            adapter.setLoginState("UI_LOGIN");
            adapter.notifyDataSetChanged();
        }
    }

    private void setupList() {
        // The adapter starts with the current avatar URL; the login state is set only when the
        // user is logged in, otherwise the adapter keeps its default.
        adapter = new CategoryAdapter(DouBanSessionManager.getInstance().getAvatarUrl());
        if (DouBanSessionManager.getInstance().isLoggedIn()) {
            adapter.setLoginState("UI_LOGIN");
        }
        categoryList.setAdapter(adapter);
        // The spinner stays on until loadCategories gets a reply or an error.
        categoryList.setRefreshing(true);
        categoryList.setOnRefreshListener(this);

        adapter.setClickListener(this);
    }

    @Override
    public void onRefresh() {
        loadCategories();
    }

    /**
     * Chooses the request parameters from DoubanAppState: when enabled, it uses the default
     * version and channel with type "n"; otherwise it uses the app's own version and channel with
     * type "s".
     */
    private void loadSongs(int categoryId, String title) {

        String version;
        String channel;
        String type;
        if (DoubanAppState.isEnabled()) {
            version = DoubanAppState.getDefaultVersion();
            channel = DoubanAppState.getDefaultChannel();
            type = "n";
        } else {
            version = DoubanAppState.getAppVersion();
            channel = DoubanAppState.getChannel();
            type = "s";
        }

        loadSongList(String.valueOf(categoryId), version, type, channel, title);

    }

    private void openAlbum(int categoryId) {
        // findChannels returns the channels of the group whose group_id equals the tapped row's
        // id, or null when no group matches.
        List<DouBanCategories.GroupsBean.ChlsBean> channels = findChannels(groups, categoryId);
        AlbumFragment albumFragment = AlbumFragment.newInstance(channels);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.musicAlbumLayout, albumFragment, AlbumFragment.class.getSimpleName());
        transaction.addToBackStack(AlbumFragment.class.getSimpleName());
        // The back-stack entry lets Back return to this list; commitAllowingStateLoss lets the
        // replace run even after the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    private void loadSongList(String channelId, String version, String type, String channel, final String title) {
        // Asks for a playlist of the given channel with aac or mp3 formats; errors are ignored and
        // nothing is shown to the user.
        DoubanClients.getApiService().getPlaylist(null, "json", "YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_APP_NAME", channelId,
                DoubanConstants.VERSION, "aac,mp3", version, type, DoubanConstants.CHANNEL, "1", channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handlePlayList((DouBanPlayList) o);
                    }

                    public void handlePlayList(DouBanPlayList list) {
                        // An empty song list shows a toast and stops, so nothing is sent to the TV
                        // and the state flag is left alone.
                        if (list.getSong().isEmpty()) {
                            ToastUtils.show(getString(R.string.red_hand));
                            return;
                        }

                        // The first playlist that has songs clears the flag, so later calls to
                        // loadSongs switch to the app version and type "s".
                        if (DoubanAppState.isEnabled()) {
                            DoubanAppState.setEnabled(false);
                        }

                        // Songs are sent only when a TV is connected; otherwise the playlist is
                        // dropped without notice.
                        ZenrevoTv tv = TvHelper.getConnectedTv();
                        if (tv != null) {

                            // Playback parameters start at song index 0 of the returned list.
                            String param = FmTvDataConverter.buildDoubanListPlayParams(0,
                                    list.getSong(), title, "fm_audio",
                                    "startplay", "douban", "music");

                            // Kept in the field so onDestroyView can cancel the send; the TV's
                            // reply is only logged.
                            subscription = LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio",
                                    param).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.d(TAG, "onError,err msg:" + e.getMessage());
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            handleResponse((BasicTVResponse) o);
                                        }

                                        public void handleResponse(BasicTVResponse response) {
                                            Log.d(TAG, "onNext");
                                        }
                                    });
                            // The empty check above ensures that song 0 exists; its aid is stored
                            // with the default version.
                            DoubanAppState.setVersionInfo(DoubanAppState.getDefaultVersion(), list.getSong().get(0).getAid());
                            Log.i(TAG, list.getSong().get(0).getTitle() + " ,url:" + list.getSong().get(0).getUrl());
                        }
                    }
                });
    }

    @Override
    public void onItemClick(DouBanCategoryBean categoryBean, String tag) {
        // Rows built with an empty id, which are the login row and the separator, skip the id
        // branches and only reach the tag check below.
        String idStr = categoryBean.getId();
        Log.d(TAG, "id=" + idStr + ",title=" + categoryBean.getTitle());
        if (!TextUtils.isEmpty(idStr)) {
            int id = Integer.valueOf(idStr);
            // Ids of 1 or more open an album; 0, -3 and -10 load a playlist at a random offset,
            // and any other negative id does nothing. Integer.valueOf throws on non-numeric text.
            if (id >= 1) {
                openAlbum(id);
            } else if (id == 0) {
                // 我要收听拉取下一组播放队列
                DoubanPlaylistManager.loadPlaylist(PlaybackHelper.getDoubanFlag(), categoryBean.getId(),
                        DoubanPlaylistManager.randomOffset(), categoryBean.getTitle());

            } else if (id == -3) {
                // 我要收听拉取下一组播放队列
                DoubanPlaylistManager.loadPlaylist(PlaybackHelper.getDoubanFlag(), categoryBean.getId(),
                        DoubanPlaylistManager.randomOffset(), categoryBean.getTitle());

            } else if (id == -10) {
                // 我要收听拉取下一组播放队列
                DoubanPlaylistManager.loadPlaylist(PlaybackHelper.getDoubanFlag(), categoryBean.getId(),
                        DoubanPlaylistManager.randomOffset(), categoryBean.getTitle());

            }
        }

        // This check is separate from the id branches: when the adapter passes the tag "UI_LOGIN",
        // the tap also opens the logout confirmation.
        if ("UI_LOGIN".equals(tag)) {
            showLoginDialog();
        }
    }

    @Override
    public void onUserInfoChanged(DoubanUserInfo doubanUserInfo, boolean isLoggedOut) {
        Log.d(TAG, "onDoubanUserInfoChanged");
        // A logout clears the avatar with null; otherwise the icon from the new user info is
        // shown.
        if (isLoggedOut) {
            adapter.setAvatarUri(null);
        } else {
            adapter.setAvatarUri(doubanUserInfo.getIcon());
        }
    }

    private void showLoginDialog() {
        final ConfirmDialogFragment dialog = ConfirmDialogFragment
                .newInstance(ResourceUtils.getString(R.string.edit_login),
                        ResourceUtils.getString(R.string.sure),
                        ResourceUtils.getString(R.string.cancel));
        dialog.setListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onPositive() {
                // The adapter is switched to logged out and redrawn before the session logs out,
                // so the list changes at once.
                adapter.setLoginState("UI_UNLOGIN");
                adapter.notifyDataSetChanged();
                DouBanSessionManager.getInstance().logout();
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        // Shown through getFragmentManager; both buttons dismiss it.
        dialog.show(getFragmentManager(), ConfirmDialogFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the last TV send if one was started, so its callback no longer runs after the
        // view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    protected String getTitle2() {
        return ResourceUtils.getString(R.string.douban_fm);
    }

    /**
     * Scans every group without stopping early, so if several groups share an id the last one
     * wins; with no match the result is null.
     */
    static List<DouBanCategories.GroupsBean.ChlsBean> findChannels(List<DouBanCategories.GroupsBean> groups, int id) {
        List<DouBanCategories.GroupsBean.ChlsBean> chls = null;
        for (DouBanCategories.GroupsBean bean : groups) {
            if (id == bean.getGroup_id()) {
                chls = bean.getChls();
            }
        }
        return chls;
    }

    /**
     * Row 0 is always the login entry. The channels of the first group follow as separate rows
     * keyed by channel id, then an empty separator row. Each later group becomes one row keyed by
     * group_id, except the group whose name matches the douban_brand_mhz string. Example: groups
     * [G0 with channels A and B, G1 "Rock" id 5] gives [login, A, B, separator, Rock "5"]. An
     * empty list gives only the login row.
     */
    static List<DouBanCategoryBean> buildCategories(List<DouBanCategories.GroupsBean> groups) {
        List<DouBanCategoryBean> list = new ArrayList<>();

        DouBanCategoryBean loginVO = new DouBanCategoryBean("TAG_LOGIN", "", "");
        list.add(loginVO);

        for (int i = 0; i < groups.size(); i++) {
            DouBanCategories.GroupsBean bean = groups.get(i);
            if (i == 0) {
                for (DouBanCategories.GroupsBean.ChlsBean chlsBean : bean.getChls()) {
                    DouBanCategoryBean categoryVO = new DouBanCategoryBean(
                            chlsBean.getName(), chlsBean.getCover(),
                            String.valueOf(chlsBean.getId()));
                    list.add(categoryVO);
                }

                DouBanCategoryBean nav = new DouBanCategoryBean("", "", "");
                list.add(nav);

            } else if (!ResourceUtils.getString(R.string.douban_brand_mhz).equals(bean.getGroup_name())) {
                DouBanCategoryBean categoryVO = new DouBanCategoryBean(
                        bean.getGroup_name(), "",
                        String.valueOf(bean.getGroup_id()));
                list.add(categoryVO);
            }
        }

        return list;
    }

}
