/*
 * Shows a list of channel entries passed in through its arguments, and starts playback when one is
 * tapped. newInstance stores the list in the arguments, and setupAdapter reads it back once the
 * view exists and hands it to an AlbumAdapter that calls onItem on a tap. onItem passes the
 * entry's id and name, with a random index, to FmPlaybackHelper.fetchPlayList. requestPlayList
 * fetches a playlist on an io thread and then sends a start-play request for the first song to the
 * connected device. That send's subscription is kept so onDestroyView can cancel it.
 * Pull-to-refresh only clears the spinner.
 */
package com.zenrevo.remote2.fm.douban.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.callback.ItemCallback;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote2.base.view.RefreshableRecyclerView;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.fm.bean.douban.DouBanCategories;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote2.fm.command.FmConstants;
import com.zenrevo.remote2.fm.douban.adapter.AlbumAdapter;
import com.zenrevo.remote.fm.douban.session.DoubanAppState;
import com.zenrevo.remote2.fm.douban.util.FmPlaybackHelper;
import com.zenrevo.remote2.fm.api.DoubanApi;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;

import java.io.Serializable;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  处理一级页面子项的点击事件，以及控制audio播放。
 */
public class AlbumListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, ItemCallback<DouBanCategories.GroupsBean.ChlsBean> {

    private static final String TAG = AlbumListFragment.class.getSimpleName();

    /**
     * Bundle key for the entry list; newInstance writes it and setupAdapter reads it.
     */
    private static final String CHLSBEANS_KEY = "CHLSBEANS";
    private static final String ALBUM_ID_KEY = "ALBUM_ID";

    private RefreshableRecyclerView recyclerView;
    private AlbumAdapter adapter;
    /**
     * Subscription of the latest send to the device; each send replaces it, and onDestroyView
     * cancels only that one.
     */
    private Subscription subscription;
    private List<DouBanCategories.GroupsBean.ChlsBean> categories;

    /**
     * The cast requires a Serializable list such as ArrayList, and the elements must be
     * serializable for the Bundle to be saved.
     */
    public static AlbumListFragment newInstance(List<DouBanCategories.GroupsBean.ChlsBean> chlsBeans) {

        Bundle params = new Bundle();
        params.putSerializable(CHLSBEANS_KEY, (Serializable) chlsBeans);

        AlbumListFragment fragment = new AlbumListFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        // recyclerView must be assigned here, because onViewCreated calls setupAdapter right
        // after, and setupAdapter uses it.
        View v = inflater.inflate(R.layout.remote2_fragmen_music_category, container, false);
        recyclerView = (RefreshableRecyclerView) v.findViewById(R.id.musicCategoryRecyclerView);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
    }

    private void setupAdapter(){
        // Requires the fragment to have been built through newInstance; otherwise getArguments
        // returns null.
        categories = (List<DouBanCategories.GroupsBean.ChlsBean>) getArguments().getSerializable(CHLSBEANS_KEY);
        // With no entries, no adapter and no refresh listener are attached, so the list stays
        // blank.
        if(categories == null || categories.isEmpty()){
            return;
        }
        adapter = new AlbumAdapter();
        // The adapter is attached first, so the notify from setItems redraws the list that is
        // already showing.
        recyclerView.setAdapter(adapter);
        adapter.setItems(categories);
        adapter.setOnItemClickListener(this);

        recyclerView.setOnRefreshListener(this);
    }

    /**
     * 获取歌曲列表
     */
    private void requestPlayList(final String chId, String ver, String type, String fingerPrint, final String requestTag) {
        // Asks the playlist service for channel chId and handles the result on the main thread,
        // then forwards the first song to the connected device under requestTag.
        String timestamp = null;
        String signature = "YOUR_DOUBAN_API_SIGNATURE";
        String user_id = "radio_zenrevo";
        String channel = chId;
        String from = FmConstants.CHANNEL;
        String kbps = "aac,mp3";
        String platform = FmConstants.PLATFORM;
        String roomId = "1";

        DoubanApi.getApiService().getPlaylist(timestamp, "json", signature, user_id, channel, from,
                kbps, ver, type, platform, roomId, fingerPrint)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DouBanPlayList>() {
                    @Override
                    public void onCompleted() {
                        //empty
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG,"onError,err msg:" + e.getMessage());
                    }

                    @Override
                    public void onNext(DouBanPlayList douBanPlayList) {
                        Log.d(TAG,"onNext");
                        // Clears the DoubanAppState enabled flag before anything is sent to the
                        // device.
                        if(DoubanAppState.isEnabled()){
                            DoubanAppState.setEnabled(false);
                        }

                        ZenrevoDevice connectedDevice = DeviceHelper.getConnectedDevice();
                        // With no connected device, the playlist is dropped: nothing is sent and
                        // no version info is recorded.
                        if (null != connectedDevice) {
                            // Expects the result to hold at least one song; only the first one is
                            // played and recorded.
                            String request = FMHelper.buildDoubanSongPlayRequest(requestTag, "fm_audio", "startplay", "douban",
                                    "music", false, chId, douBanPlayList.getSong().get(0));
                            Log.d(TAG,"requestStr:" + request);
                            // Overwrites any earlier subscription, so an earlier send that is
                            // still pending is no longer tracked for cancelling.
                            subscription = TvApi.getService().sendAction(connectedDevice.getIp(),
                                    String.valueOf(12321), "fm_audio", request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<BasicTVResponse>() {
                                        @Override
                                        public void onCompleted() {
                                            //empty
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.d(TAG,"onError,err msg:" + e.getMessage());
                                        }

                                        @Override
                                        public void onNext(BasicTVResponse basicTVResponse) {
                                            Log.d(TAG,"onNext");
                                        }
                                    });

                            // Records the first song's aid as soon as the send starts, without
                            // waiting for the device to answer.
                            DoubanAppState.setVersionInfo(DoubanAppState.getDefaultVersion(),
                                    douBanPlayList.getSong().get(0).getAid());
                            Log.i(TAG,douBanPlayList.getSong().get(0).getTitle() + " ,url:" + douBanPlayList.getSong().get(0).getUrl());

                        }
                    }
                });
    }

    // 处理一级界面点击事件：请求歌曲，控制播放
    @Override
    public void onItem(DouBanCategories.GroupsBean.ChlsBean data,int position) {
        // The entry id is passed as a string, and FmPlaybackHelper.randomIndex picks where
        // playback starts; the tapped position is not passed on.
        FmPlaybackHelper.fetchPlayList(PlaybackHelper.getDoubanFlag(),
                String.valueOf(data.getId()), FmPlaybackHelper.randomIndex(), data.getName());
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once without reloading, because the list comes only from the
        // arguments.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the latest device send so its callbacks do not run after the view is gone.
        if(subscription != null){
            subscription.unsubscribe();
        }
    }
}
