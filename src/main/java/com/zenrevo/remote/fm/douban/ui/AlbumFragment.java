/*
 * Shows the channel entries passed in through the fragment arguments as a refreshable list and
 * turns a tap into a playlist load through DoubanPlaylistManager. The list is read and the adapter
 * attached in onViewCreated, after onCreateView has found the RecyclerView. requestPlayList
 * fetches a playlist on the io scheduler and handles it on the main thread. It then sends a play
 * command for the first song to the connected TV and records that song's album id in
 * DoubanAppState. The TV send subscription is kept in a field so onDestroyView can unsubscribe it.
 */
package com.zenrevo.remote.fm.douban.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.callback.ResultCallback;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote.base.view.RefreshableRecyclerView;
import com.zenrevo.remote.fm.bean.douban.DouBanCategories;
import com.zenrevo.remote.fm.bean.douban.DouBanPlayList;
import com.zenrevo.remote.fm.constants.DoubanConstants;
import com.zenrevo.remote.fm.douban.adapter.AlbumAdapter;
import com.zenrevo.remote.fm.douban.session.DoubanAppState;
import com.zenrevo.remote.fm.douban.session.DoubanPlaylistManager;
import com.zenrevo.remote.fm.net.client.DoubanClients;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.connect.ZenrevoTv;

import java.io.Serializable;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ResultCallback<DouBanCategories.GroupsBean.ChlsBean> {
    private static final String TAG = AlbumFragment.class.getSimpleName();
    private RefreshableRecyclerView recyclerView;
    private AlbumAdapter adapter;
    private Subscription subscription;
    private List<DouBanCategories.GroupsBean.ChlsBean> albums;
    private static final String ALBUM_ID_KEY = "ALBUM_ID";
    private static final String CHLSBEANS_KEY = "CHLSBEANS";

    /**
     * The list is cast to Serializable to fit in the Bundle, so the caller must pass a
     * serializable List implementation such as ArrayList or the cast throws.
     */
    public static AlbumFragment newInstance(List<DouBanCategories.GroupsBean.ChlsBean> _list) {
        Bundle args = new Bundle();
        args.putSerializable(CHLSBEANS_KEY, (Serializable) _list);
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragmen_music_category, container, false);
        recyclerView = (RefreshableRecyclerView) view.findViewById(R.id.musicCategoryRecyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapter needs the recyclerView found in onCreateView, so it must run after that.
        initAdapter();
    }

    private void initAdapter() {
        // The list comes back from the arguments Bundle under the same key newInstance used.
        albums = (List<DouBanCategories.GroupsBean.ChlsBean>) getArguments().getSerializable(CHLSBEANS_KEY);
        // A missing or empty list leaves the RecyclerView without an adapter and without a refresh
        // listener.
        if ((albums == null) || albums.isEmpty()) {
            return;
        }

        adapter = new AlbumAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setAlbums(albums);
        adapter.setClickListener(this);
        recyclerView.setOnRefreshListener(this);
    }

    /**
     * Fetches a Douban playlist for the channel and asks the connected TV to play its first song.
     */
    private void requestPlayList(final String channel, final String type, String sid, final String songId, final String videoUrl) {
        // The arguments are positional, so their order must match the getPlaylist signature. The
        // request runs on the io scheduler and results arrive on the main thread.
        DoubanClients.getApiService().getPlaylist(null, "json", "YOUR_DOUBAN_API_KEY",
                "YOUR_DOUBAN_APP_NAME", channel, DoubanConstants.APP_NAME, "aac,mp3", type, sid, DoubanConstants.APP_VERSION, "1", songId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DouBanPlayList>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError,err msg:" + e.getMessage());
            }

            @Override
            public void onNext(DouBanPlayList douBanPlayList) {
                Log.d(TAG, "onNext");
                // The app-state flag is cleared before the TV is contacted, whenever a playlist
                // arrives.
                if (DoubanAppState.isEnabled()) {
                    DoubanAppState.setEnabled(false);
                }
                // Without a connected TV nothing is sent and the version info below is not
                // updated.
                ZenrevoTv connectedTv = TvHelper.getConnectedTv();
                if (connectedTv != null) {
                    // Only the first song of the returned playlist is turned into TV play
                    // parameters, together with the channel and video URL passed in.
                    String param = FmTvDataConverter.buildDoubanSongPlayParams(videoUrl, "fm_audio", "startplay", "douban", "music", false, channel, douBanPlayList.getSong().get(0));
                    Log.d(TAG, "requestStr:" + param);
                    // Each send replaces the stored subscription, so onDestroyView unsubscribes
                    // only the most recent one.
                    subscription = LocalTvClient.getLocalService().sendAction(connectedTv.getIp(), String.valueOf(connectedTv.getPort())
                            , "fm_audio", param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError,err msg:" + e.getMessage());
                        }

                        @Override
                        public void onNext(BasicTVResponse basicTVResponse) {
                            Log.d(TAG, "onNext");
                        }
                    });

                    // Records the first song's album id under the default version so later state
                    // checks refer to this album.
                    DoubanAppState.setVersionInfo(DoubanAppState.getDefaultVersion(), douBanPlayList.getSong().get(0).getAid());
                    Log.i(TAG, douBanPlayList.getSong().get(0).getTitle() + " ,url:" + douBanPlayList.getSong().get(0).getUrl());
                }
            }
        });
    }

    @Override
    public void onResult(DouBanCategories.GroupsBean.ChlsBean result, int requestId) {
        // The row position in requestId is ignored. The channel id is passed as a string with a
        // random offset and the channel name.
        DoubanPlaylistManager.loadPlaylist(PlaybackHelper.getDoubanFlag(), String.valueOf(result.getId()), DoubanPlaylistManager.randomOffset(), result.getName());
    }

    @Override
    public void onRefresh() {
        // The refresh gesture only stops the spinner; no data is reloaded.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stays null if no play command was ever sent from this fragment.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
